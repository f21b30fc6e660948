package app.moduls.iedpro.properties;

import app.components.properties.BlockObjectPropertiesView;
import app.moduls.iedpro.model.blockEditor.CommonBlockObject;
import app.moduls.iedpro.model.symbolTable.SymbolTable;

import com.velvefen.platform.components.AbstractComponentContext;

public class BlockObjectPropertiesController implements AbstractComponentContext {

	BlockObjectPropertiesView parameterProperty;
	private SymbolTable symbolTable;

	/**
	 * Keeps the symbol table given here. The view is attached later through setParameterProperty.
	 */
	public BlockObjectPropertiesController(SymbolTable symbolTabel) {
		this.symbolTable = symbolTabel;
	}

	@Override
	public void onLanguageChange() {

	}

	public void showSelected(CommonBlockObject blockObject) {

	}

	public void setParameterProperty(BlockObjectPropertiesView parameterProperty) {
		this.parameterProperty = parameterProperty;
	}

	/**
	 * Closing the project clears the properties display by passing null, meaning nothing is
	 * selected.
	 */
	public void onProjectClose() {
		showSelected(null);
	}
}
