/*
 * The single callback a component context implements to react to a language switch.
 */
package com.velvefen.platform.components;

/**
 * The context of a component of the platform, told when the language changes.
 */
public interface AbstractComponentContext {

	void onLanguageChange();
}
