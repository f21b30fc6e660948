/*
 * Carries a copied parameter and its start-relative grid position for recreating a parameter view;
 * it reports element type 0.
 */
package app.moduls.iedpro.blockEditor;

import app.components.editor.cfcEditor.ViewableElementMemento;
import app.moduls.iedpro.model.blockEditor.BlockParameterMemento;

public class ViewableParameterMemento extends ViewableElementMemento {

    BlockParameterMemento parameter;
    ViewableBlockPinMemento viewableBlockPin;

    @Override
    public int getElementType() {
        return 0;
    }
}
