/*
 * Drawn connector at a branch point of a link. It registers itself with ListenerUtils on its model
 * Connector under the name connectorChange, and onConnectorChange handles the events. A NEW_LINK
 * event makes it merge the two drawn links at its pins into one. A REMOVE event takes it out of
 * the editor. Its pin list is filled from outside through addViewablePin and loses each pin whose
 * model pin is removed. It offers no menu items and is never copied.
 */
package app.components.editor.cfcEditor;

import app.moduls.iedpro.model.blockEditor.CommonBlockObject;
import app.moduls.iedpro.model.blockEditor.Connector;
import app.moduls.iedpro.model.blockEditor.Link;
import app.moduls.iedpro.model.blockEditor.Pin;
import app.moduls.iedpro.model.blockEditor.event.ConnectorEvent;

import com.velvefen.util.fb.core.notification.ListenerListException;
import com.velvefen.util.fb.core.notification.ListenerUtils;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;

/**
 * The view of a model Connector: a dot of one cell where a link branches, with two or three pins
 * that all sit in that cell. Its pins are given by the editor context that makes it
 * (addViewablePin). When the connector dissolves, the two drawn links left at it are replaced by
 * one drawn link of the new model link; when it is removed, it leaves the editor.
 */
public class ViewableConnector extends ViewableElement
{
   private Connector connector;

   private final List<ViewablePin> viewablePins = new ArrayList<ViewablePin>();

   public ViewableConnector(GridPoint gridPoint, Connector connector)
   {
      super(gridPoint);
      this.connector = connector;
      try
      {
         // A failed registration is only printed, and construction goes on.
         ListenerUtils.addListener(connector, this, "connectorChange");
      }
      catch (ListenerListException e)
      {
         e.printStackTrace();
      }
   }

   public void addViewablePin(ViewablePin viewablePin)
   {
      viewablePins.add(viewablePin);
   }

   @Override
   public CommonBlockObject getCommonBlockObject()
   {
      return connector;
   }

   @Override
   public int getViewableType()
   {
      return CONNECTOR;
   }

   @Override
   public int getGridWidth()
   {
      return 1;
   }

   @Override
   public int getGridHeight()
   {
      return 1;
   }

   @Override
   public void draw(Graphics2D g2, double realGridWidth, double realGridHeight, double zoomLevel, CFCViewColors colors,
      int status)
   {
      // The dot is 0.4 of a cell wide and centred: in a square 20 pixel cell it is 8 pixels
      // across, with its corner at 6,6.
      double diameter = 0.4 * realGridWidth;
      // Every status but NORMAL draws the dot in the selection colour.
      g2.setColor(status == NORMAL ? colors.getConnectionColor() : colors.getSelectionBorderColor());
      g2.fill(new Ellipse2D.Double(0.5 * realGridWidth - diameter / 2, 0.5 * realGridHeight - diameter / 2, diameter, diameter));
   }

   @Override
   public int getPinsNo()
   {
      return viewablePins.size();
   }

   @Override
   public ViewablePin getViewablePin(int i)
   {
      return viewablePins.get(i);
   }

   /**
    * @return the first pin without a link when the point is in the connector's cell, else null
    */
   @Override
   public ViewablePin findViewablePin(GridPoint gridPoint, boolean loadFromXml)
   {
      // Only the connector's own cell matches; GridPoint.equals ignores the offsets. The
      // loadFromXml flag plays no part.
      if (gridPoint.equals(this.gridPoint))
      {
         for (ViewablePin viewablePin : viewablePins)
         {
            // A pin that already holds a drawn link is skipped, so each new link takes a free pin.
            if (viewablePin.getViewableLinkGroup() == null)
            {
               return viewablePin;
            }
         }
      }
      return null;
   }

   /**
    * Every pin sits in the connector's own cell.
    */
   @Override
   public GridPoint getViewablePinPosition(ViewablePin vpn)
   {
      // The same position serves every pin, so the argument is not read.
      return new GridPoint(0, 0, 0.4, 0.4);
   }

   /**
    * A pin whose model pin is removed leaves the connector before the removal.
    */
   @Override
   protected void removeViewablePin(ViewablePin vpn, boolean isBefore)
   {
      // The call after the removal, with isBefore false, does nothing.
      if (isBefore)
      {
         viewablePins.remove(vpn);
      }
   }

   @Override
   public void drawViewablePin(ViewablePin vp, Graphics2D g2, CFCViewColors colors, double realGridWidth, double realGridHeight,
      double zoomLevel, boolean highlighted)
   {
      // Pins are drawn only while highlighted; otherwise the dot shows alone.
      if (highlighted)
      {
         GridPoint position = getViewablePinPosition(vp);
         // Example: a 20 pixel cell puts the area's corner at 7,7 pixels.
         Rectangle2D pinArea = new Rectangle2D.Double(position.getRelativeXFromGrid() * realGridWidth - 1,
            position.getRelativeYFromGrid() * realGridHeight - 1, vp.getWidth() * realGridWidth, vp.getHeight() * realGridHeight);
         g2.setColor(colors.getPinColor());
         g2.fill(pinArea);
         g2.setColor(colors.getSelectionBorderColor());
         g2.draw(pinArea);
      }
   }

   /**
    * Removes the model connector with its links; the view leaves on the connector's remove event.
    */
   @Override
   public void remove()
   {
      connector.remove();
   }

   @Override
   public List<JMenuItem> getMenuItems()
   {
      return new LinkedList<JMenuItem>();
   }

   /**
    * Connectors are not copied, nor the links that end on them.
    */
   @Override
   public ViewableElementMemento copy(GridPoint deltaGridPoint, Map<ViewablePin, ViewablePinMemento> allViewablePinMemento)
   {
      return null;
   }

   public void onConnectorChange(ConnectorEvent e)
   {
      // Events that arrive before the view is placed in an editor, while cfcEditorContext is still
      // null, are dropped.
      if (cfcEditorContext == null)
      {
         return;
      }
      // Other event types are ignored.
      switch (e.getType())
      {
         case ConnectorEvent.NEW_LINK:
            replaceByLink(e.getNewLink());
            break;
         case ConnectorEvent.REMOVE:
            cfcEditorContext.removeViewable(this);
            // Repaints at once, so the dot goes from the screen without waiting for another
            // change.
            cfcEditorContext.repaint();
            break;
      }
   }

   /**
    * Joins the drawn link from the new link's start pin to this connector and the one from this
    * connector to its end pin into one drawn link of the new model link.
    */
   private void replaceByLink(Link newLink)
   {
      // Each of the two drawn links at this connector is found through the far model pin that its
      // model link shares with the new link's start or end.
      ViewableLinkGroup toStart = findLinkGroup(newLink.getStart());
      ViewableLinkGroup toEnd = findLinkGroup(newLink.getEnd());
      // When either is missing, nothing changes and the old drawings stay.
      if (toStart == null || toEnd == null)
      {
         return;
      }
      // An old drawn link may run either way through the connector, so its pin whose parent is not
      // this connector is the far one: a group starting at this connector gives its end pin.
      ViewablePin startPin = toStart.getStartPin().getParent() == this ? toStart.getEndPin() : toStart.getStartPin();
      ViewablePin endPin = toEnd.getStartPin().getParent() == this ? toEnd.getEndPin() : toEnd.getStartPin();
      ViewableLinkGroup group = new ViewableLinkGroup(startPin, endPin, newLink);
      // The copies run from the far start pin onward: toStart is copied forward when it begins at
      // that pin, else reversed; toEnd is copied forward when it ends at the far end pin.
      appendSegments(group, toStart, toStart.getStartPin() == startPin);
      appendSegments(group, toEnd, toEnd.getEndPin() == endPin);
      // The old drawings go only after their segments are copied, since removeDrawing leaves the
      // chains intact. It also clears the old groups from the far pins, which is why those pins
      // get the new group only afterwards.
      toStart.removeDrawing();
      toEnd.removeDrawing();
      startPin.setViewableLinkGroup(group);
      endPin.setViewableLinkGroup(group);
      cfcEditorContext.validate(group);
      cfcEditorContext.addViewableLinkGroup(group);
   }

   /**
    * @return the drawn link at one of this connector's pins whose model link reaches the given
    * model pin
    */
   private ViewableLinkGroup findLinkGroup(Pin farPin)
   {
      for (ViewablePin viewablePin : viewablePins)
      {
         ViewableLinkGroup group = viewablePin.getViewableLinkGroup();
         // Groups without a model link are skipped. A match at either end of the model link
         // counts, since the link may point toward the connector or away from it.
         if (group != null && group.getLink() != null
            && (group.getLink().getStart() == farPin || group.getLink().getEnd() == farPin))
         {
            return group;
         }
      }
      return null;
   }

   /**
    * Appends copies of the segments of from to group, in their order or (forward false) reversed.
    */
   private static void appendSegments(ViewableLinkGroup group, ViewableLinkGroup from, boolean forward)
   {
      // Walking back from the last segment and swapping the ends of each copy reverses the chain:
      // A to B to C becomes C to B to A.
      for (ViewableLink segment = forward ? from.getFirst() : from.getLast(); segment != null; segment = forward ? segment
         .getNext() : segment.getPrevious())
      {
         // The ViewableLink constructor clones the points, so the copies share none with the old
         // chain, which stays untouched.
         group.addLast(new ViewableLink(group, forward ? segment.getStart() : segment.getEnd(), forward ? segment.getEnd()
            : segment.getStart()));
      }
   }
}
