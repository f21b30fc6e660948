/*
 * Keeps one shared status bar, created on the first getInstance call, whose single label shows the
 * grid cell under the mouse.
 */
package app.components.statusBar;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The status bar below the editor, shared by the whole window. It shows the grid cell under the
 * mouse.
 */
public class StatusBar extends JPanel
{
   private static final long serialVersionUID = 1L;

   private static StatusBar instance;

   /**
    * Starts as a single space rather than empty text, so the label takes a line's height before
    * the first cell is shown.
    */
   private final JLabel selection = new JLabel(" ");

   private StatusBar()
   {
      super(new FlowLayout(FlowLayout.LEFT));
      setBorder(BorderFactory.createEtchedBorder());
      add(selection);
   }

   public static StatusBar getInstance()
   {
      if (instance == null)
      {
         instance = new StatusBar();
      }
      return instance;
   }

   /**
    * Shows the cell (x, y).
    */
   public void setCurrentSelection(int x, int y)
   {
      selection.setText("X: " + x + "  Y: " + y);
   }

   public String getCurrentSelection()
   {
      // Returns the shown text, for example "X: 3  Y: 7" after setCurrentSelection(3, 7).
      return selection.getText();
   }
}
