package app.moduls.iedpro.properties;

import app.components.properties.BlockObjectPropertiesView;
import app.components.properties.JPropertyPanel;
import app.moduls.iedpro.model.blockEditor.BlockObject;
import app.moduls.iedpro.model.blockEditor.BlockParameter;
import app.moduls.iedpro.model.blockEditor.Comment;
import app.moduls.iedpro.model.blockEditor.CommonBlockObject;
import app.moduls.iedpro.model.blockEditor.Constant;
import app.moduls.iedpro.model.blockEditor.InOut;
import app.moduls.iedpro.model.symbolTable.SymbolTable;

import com.velvefen.platform.components.AbstractComponentContext;

public class BlockObjectPropertiesController implements AbstractComponentContext {

	BlockObjectPropertiesView propertiesView;
	private SymbolTable symbolTable;

	/**
	 * Keeps the symbol table given here. The view is attached later through setPropertiesView.
	 */
	public BlockObjectPropertiesController(SymbolTable symbolTable) {
		this.symbolTable = symbolTable;
	}

	@Override
	public void onLanguageChange() {

	}

	/**
	 * Shows the panel that fits the element: a block object, a comment, an input or output bound
	 * to a symbol, a constant or a block parameter. null or anything else empties the view.
	 */
	public void showSelected(CommonBlockObject blockObject) {
		JPropertyPanel panel = null;
		if (blockObject instanceof BlockObject) {
			panel = new BlockObjectPropertiesPanel((BlockObject) blockObject);
		} else if (blockObject instanceof Comment) {
			panel = new CommentPanel((Comment) blockObject);
		} else if (blockObject instanceof InOut && ((InOut) blockObject).isPhysicalAddressSet()) {
			panel = new InOutPropertiesPanel(blockObject, symbolTable);
		} else if (blockObject instanceof Constant || blockObject instanceof BlockParameter) {
			panel = new ConstantPropertiesPanel(blockObject);
		}
		propertiesView.showPanel(panel);
	}

	public void setPropertiesView(BlockObjectPropertiesView propertiesView) {
		this.propertiesView = propertiesView;
	}

	/**
	 * Closing the project clears the properties display by passing null, meaning nothing is
	 * selected.
	 */
	public void onProjectClose() {
		showSelected(null);
	}
}
