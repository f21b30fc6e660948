package app.moduls.iedpro.model.blockEditor.lib;

import app.moduls.iedpro.model.blockEditor.BlockMemento;

import java.util.LinkedList;
import java.util.List;

/**
 * LibBlock Memento
 * 
 *
 */
public class LibBlockMemento extends BlockMemento{
	/** include parametri */
	List<String> includes = new LinkedList<String>();
	/** kod za* funkciju */
	String updateFunctionCode;
	/** inicijalizacini kod */
	String initCode;
	/** prototip f-je */
	String functionPrototype;
	
	/**
	 * metoda koja dodaje include
	 * 
	 * @param include : novi include
	 */
	public void addInclude(String include){
		// Includes keep their insertion order, and duplicates are not filtered.
		includes.add(include);
	}

	/**
	 * metoda koja postavlja kod za update f-ju
	 * 
	 * @param updateFunctionCode kod za update f-ju
	 */
	public void setUpdateFunctionCode(String updateFunctionCode) {
		// Field is package-private so LibBlock reads it directly when a memento is applied.
		this.updateFunctionCode = updateFunctionCode;
	}
	
	/**
	 * metoda koja postavlja inicijalizacini kod
	 * 
	 * @param initCode : inicijalizacini kod
	 */
	public void setInitCode(String initCode) {
		this.initCode = initCode;
	}

	/**
	 * metoda koja postavlja prototip funkcije
	 * 
	 * @param functionPrototype : prototip funkcije
	 */
	public void setFunctionPrototype(String functionPrototype) {
		this.functionPrototype = functionPrototype;
	}
}
