/*
 * Owns the chain of segments of one drawn link. first and last are visible to the package and are
 * kept by addFirst and addLast, which keep previous and next consistent. The group registers
 * itself with ListenerUtils on its model link under the name linkChange, and onLinkChange clears
 * the drawing on a REMOVE event. The code that builds a group must set it on its pins itself;
 * removeDrawing takes it off them again.
 */
package app.components.editor.cfcEditor;

import app.moduls.iedpro.model.blockEditor.Link;
import app.moduls.iedpro.model.blockEditor.event.LinkEvent;

import com.velvefen.util.fb.core.notification.ListenerListException;
import com.velvefen.util.fb.core.notification.ListenerUtils;

/**
 * A drawn link: a doubly linked chain of orthogonal segments (ViewableLink) from the point beside
 * its start pin to the point beside its end pin, and the model Link it draws. The first segment
 * starts at the start pin, the last one ends at the end pin. When the model link is removed, the
 * drawing leaves the editor.
 */
public class ViewableLinkGroup
{
   ViewableLink first;

   ViewableLink last;

   private ViewablePin startPin;

   private ViewablePin endPin;

   private Link link;

   /**
    * A group without segments; they are added with addFirst and addLast. The pins
    * are not told about the group here.
    * @param link the model link drawn, or null
    */
   public ViewableLinkGroup(ViewablePin startPin, ViewablePin endPin, Link link)
   {
      this.startPin = startPin;
      this.endPin = endPin;
      this.link = link;
      // A null link registers no listener, so such a group hears of no removal.
      if (link != null)
      {
         try
         {
            // A failed registration is only printed.
            ListenerUtils.addListener(link, this, "linkChange");
         }
         catch (ListenerListException e)
         {
            e.printStackTrace();
         }
      }
   }

   public ViewablePin getStartPin()
   {
      return startPin;
   }

   public ViewablePin getEndPin()
   {
      return endPin;
   }

   public Link getLink()
   {
      return link;
   }

   public ViewableLink getFirst()
   {
      return first;
   }

   public ViewableLink getLast()
   {
      return last;
   }

   /**
    * @return the first segment for the start pin, the last one for the end pin, else null
    */
   public ViewableLink getViewableLinkForPin(ViewablePin viewablePin)
   {
      // Checks by identity; a pin that is both start and end gets first.
      if (viewablePin == startPin)
      {
         return first;
      }
      if (viewablePin == endPin)
      {
         return last;
      }
      return null;
   }

   /**
    * Puts the segment before the first one.
    */
   public void addFirst(ViewableLink viewableLink)
   {
      // Clearing previous cuts the segment from any old chain; an empty group takes it as both
      // first and last.
      viewableLink.setPrevious(null);
      viewableLink.setNext(first);
      if (first != null)
      {
         first.setPrevious(viewableLink);
      }
      else
      {
         last = viewableLink;
      }
      first = viewableLink;
   }

   /**
    * Puts the segment after the last one.
    */
   public void addLast(ViewableLink viewableLink)
   {
      // Clearing next cuts the segment from any old chain; an empty group takes it as both first
      // and last.
      viewableLink.setNext(null);
      viewableLink.setPrevious(last);
      if (last != null)
      {
         last.setNext(viewableLink);
      }
      else
      {
         first = viewableLink;
      }
      last = viewableLink;
   }

   /**
    * Removes the model link, whose removal takes the drawing away; without a model link the
    * drawing goes at once.
    */
   public void remove()
   {
      if (link != null)
      {
         link.remove();
      }
      removeDrawing();
   }

   public void onLinkChange(LinkEvent e)
   {
      if (e.getType() == LinkEvent.REMOVE)
      {
         removeDrawing();
      }
   }

   /**
    * Takes the segments off the editor and the group off its pins. The chain itself stays, so a
    * caller may still walk it.
    */
   void removeDrawing()
   {
      // The context comes from the first segment, or from the start pin's parent when the chain is
      // empty or not yet in an editor; with neither, the pins are still cleared, but nothing
      // leaves an editor.
      CFCEditorContext context = first != null && first.cfcEditorContext != null ? first.cfcEditorContext
         : startPin.getParent().cfcEditorContext;
      // A pin is cleared only while it still holds this group, so a pin already given a newer
      // group keeps it.
      if (startPin.getViewableLinkGroup() == this)
      {
         startPin.setViewableLinkGroup(null);
      }
      if (endPin.getViewableLinkGroup() == this)
      {
         endPin.setViewableLinkGroup(null);
      }
      if (context != null)
      {
         context.removeViewableLinkGroup(this);
         // Repaints, so the link goes from the screen at once.
         context.repaint();
      }
   }
}
