/*
 * Common queries shared by block inputs and outputs.
 */
package app.moduls.iedpro.model.blockEditor;

public interface InOut {

	public boolean isPhysicalAddressSet();
	
	public boolean isIn();
}
