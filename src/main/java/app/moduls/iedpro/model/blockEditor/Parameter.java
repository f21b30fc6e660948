/*
 * Defines what a block parameter exposes: name, inherited name, value, prefix and data type.
 * getParameterType tells the two parameter kinds apart, and remove deletes a parameter.
 */
package app.moduls.iedpro.model.blockEditor;

public interface Parameter {
	
	/**
	 * Values returned by getParameterType.
	 */
	public static final int PARAMETER_TYPE_BLOCKPARAMETER = 0;
	public static final int PARAMETER_TYPE_BLOCKOBJECTPARAMETER = 1;
	
	public void remove();
	
	public int getDataType();
	
	public String getName();
	
	public String getInheritedName();
	
	public String getValue();
	
	public String getPrefix();
	
	public int getParameterType();
}
