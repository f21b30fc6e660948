package app.components.editor.cfcEditor;

import app.components.editor.EditorContext;
import app.components.editor.cfcEditor.listener.AddViewableListener;
import app.components.editor.cfcEditor.listener.ModificationListener;
import app.components.editor.cfcEditor.listener.ZoomListener;
import app.components.statusBar.StatusBar;
import app.moduls.iedpro.blockEditor.ViewableComment;

import com.velvefen.util.fb.core.notification.ListenerListException;
import com.velvefen.util.fb.core.notification.ListenerUtils;
import com.velvefen.util.fb.core.persist.annotations.Persist;
import com.velvefen.util.fb.swing.SwingUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

abstract public class CFCEditorContext extends JComponent implements EditorContext, ChangeListener, Printable {

    protected int ID;                                                                                                                       //id view-a za koji je vezan dati kontekst
    protected ScrollbarModel vertScrollbarModel;                                                                                            //model vertikalnog skrol bara
    protected ScrollbarModel horizScrollbarModel;                                                                                           //model horizontalnog skrol bara
    protected CFCViewSettings viewSettings;                                                                                                 //model podesavanja surface-a
    @Persist
    protected CFCSizeSettings sizeSettings;                                                                                                 //model za dimenzije surface-a
    protected MultiselctRec multiselectRec = MultiselctRec.getInstance();                                                                   //model (tj. pravougaonik za vrsenje visestrukog selektovanja)
    private boolean startMove = false;                                                         //postavlja se kada se vizuelni element pomera; resetuje se nakon release misa na cfc-u
    protected Viewable mouseOverSelectionViewable;                                                                                          //Viewable element nad kojim je trenutno mis
    private ViewablePin mouseOverSelectionPin;                                                                                              //Viewable pin nad kojim je trenutno mis
    private boolean resizeComment = false;                                                                                                  //da li korisnik menja velicinu komentara
    protected List<Viewable> selectedViewables;                                                                                             //lista selektovanih elemenata
    protected List<ViewableLinkGroup> selectedLinkGroup;                                                                                    //lista selektovanih linija
    protected Map<GridPoint, GridCell> gridCells;                                                                                           //Grid od celija
    public ModificationListener modificationListener;                                                                                       //response to edit event
    private AddViewableListener addViewableListener;                                                                                        //poziva se kada se doda ili ukloni viewable
    protected ZoomListener zoomListener;                                                                                                    //listener za zumiranje
    protected final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();                                                 //sistemski clipboard
    @Persist
    protected List<Viewable> viewables;                                                                                                     //lista svih elemenata izrisanih na ekranu
    protected TmpLine tmpLine;                                                                                                              //Objekat pri prevlacenju za linije
    protected int zoomIntLevel;                                                                                                             //ceo broj koji daje informaciju o nivou zooma (0 puna velicina, negativan broj -> umanjen zum, pozitivan broj -> uvecan zum)

    public CFCEditorContext() {
        vertScrollbarModel = new ScrollbarModel(true);
        horizScrollbarModel = new ScrollbarModel(false);
        vertScrollbarModel.addChangeListener(this);
        horizScrollbarModel.addChangeListener(this);
        addMouseListener(new MouseActoinOnCFC());
        addMouseMotionListener(new MouseMonitorOnCFC());//prati pokrete misa vizualne elemete i povezive linije
        addMouseWheelListener(new MouseWheelListenerOnCFC());

        selectedViewables = new ArrayList<Viewable>();
        selectedLinkGroup = new LinkedList<ViewableLinkGroup>();
        this.gridCells = new HashMap<GridPoint, GridCell>();
        this.viewables = new ArrayList<Viewable>();
        this.tmpLine = new TmpLine();

        viewSettings = CFCViewSettings.getInstance();

        sizeSettings = new CFCSizeSettings();
        // If registration fails, the error is only printed and the editor keeps working without
        // view-settings notifications.
        try {
            ListenerUtils.addListener(viewSettings, this, "cFCViewSettingsChange");
        } catch (ListenerListException e) {
            System.out.println("greska u prijavljivanju");
        }
    }

    /**
     * Persisted viewables are already in the list, but the grid and each viewable's editor link
     * are rebuilt from them here.
     */
    public void afterRead() {
        for (Viewable viewable : viewables) {
            addViewable(viewable);                                      // za sve se dodaje nazad
        }
    }

    // element je selektovan ako je u listi selektovanih; link je selektovan samo onda kada su i oba kraja takođe selektovana
    public boolean isSelected(Viewable viewable) {
        // A LINK segment counts as selected only when its group and the
        // parents of both its end pins are selected.
        boolean selElem = selectedViewables.contains(viewable) && viewable.getViewableType() != Viewable.LINK;
        boolean selLine = (viewable.getViewableType() == Viewable.LINK && selectedLinkGroup.contains(((ViewableLink) viewable).getLinkGroup()));
        boolean mulSelLine = selLine && selectedViewables.contains(((ViewableLink) viewable).getLinkGroup().getStartPin().getParent()) && selectedViewables.contains(((ViewableLink) viewable).getLinkGroup().getEndPin().getParent());
        return selElem || mulSelLine;
    }

    /**
     * Registers the viewable in every grid cell its rectangle covers, so hit tests by cell find
     * it.
     */
    public void addViewable(Viewable viewable) {
        GridPoint gridPoint;
        for (int i = viewable.getGridPoint().getX(); i < viewable.getGridPoint().getX() + viewable.getGridWidth(); i++)     //sve celije po x osi koje element zauzima
        {
            for (int n = viewable.getGridPoint().getY(); n < viewable.getGridPoint().getY() + viewable.getGridHeight(); n++) //sve celije po y osi koje element zauzima
            {
                gridPoint = new GridPoint(i, n);

                GridCell gridCell = gridCells.get(gridPoint);    //u listi vec postoji objekat sa tim key-em
                if (gridCell == null) {
                    gridCell = new GridCell();
                    gridCells.put(gridPoint, gridCell);
                }
                gridCell.addViewable(viewable);
            }
        }
        // The contains check lets afterRead re-add viewables that are already in the list without
        // duplicating them.
        if (!viewables.contains(viewable)) {
            viewables.add(viewable);
        }
        viewable.setViewEditor(this);
        if (addViewableListener != null) {
            addViewableListener.onAddViewable();
        }
    }

    public void removeViewable(Viewable viewable) {
        for (int i = viewable.getGridPoint().getX(); i < viewable.getGridPoint().getX() + viewable.getGridWidth(); i++) {
            for (int n = viewable.getGridPoint().getY(); n < viewable.getGridPoint().getY() + viewable.getGridHeight(); n++) {
                GridPoint gridPoint = new GridPoint(i, n);
                GridCell gridCell = gridCells.get(gridPoint);
                // The key is left mapped to null rather than removed. Every lookup in this class
                // treats null like a missing cell.
                if (gridCell != null && gridCell.removeViewable(viewable)) {
                    gridCells.put(gridPoint, null);    //objekat sa tim kljucem se zamenjuje sa null-om
                }
            }
        }
        viewables.remove(viewable);
    }

    public void addViewableLinkGroup(ViewableLinkGroup viewableLinkGroup) {
        ViewableLink current = viewableLinkGroup.getFirst();
        while (current != null) {
            addViewable(current);
            current = current.getNext();
        }
    }

    public void removeViewableLinkGroup(ViewableLinkGroup viewableLinkGroup) {
        ViewableLink current = viewableLinkGroup.getFirst();
        while (current != null) {
            removeViewable(current);
            current = current.getNext();
        }
        if (selectedLinkGroup.contains(viewableLinkGroup)) {
            selectedLinkGroup.remove(viewableLinkGroup);
        }
    }

    //select viewables and return true if change occurred
    public boolean selectViewables(List<Viewable> viewables) //Kod svakog selektovanja elemenata ih dodaje u listu selektovanih Viewable elemenata, a grupe linija u listu selektovanih linija.
    {
        // Only newly added viewables make the result true. A link group added on its own does not
        // count.
        boolean changed = false;
        for (Viewable viewable : viewables) {

            if (!selectedViewables.contains(viewable)) {
                selectedViewables.add(viewable);        //dodaj u listu selektovanih selektirane elemente
                changed = true;
            }

            if (viewable.getViewableType() == Viewable.LINK)  {   //ukoliko je i linija i nije u strukturi selektovanih linija ubaci je u nju
                if (!selectedLinkGroup.contains(((ViewableLink) viewable).getLinkGroup())) {    //selektuj celu liniju
                    selectedLinkGroup.add(((ViewableLink) viewable).getLinkGroup());                              //ubaci selektovane linije u listu
                }

            }

        }
        // Listeners are notified even when nothing changed.
        onSelectChange();
        return changed;
    }

    public Viewable findFirstViewable(GridPoint gridPoint) {
        GridCell gridCell = gridCells.get(gridPoint);
        if (gridCell != null) {
            return gridCell.getFirstViewable();
        } else {
            return null;
        }
    }

    /**
     * Skips link segments, so a pin is found under a link that crosses an element.
     */
    public Viewable findFirstNotLinkViewable(GridPoint gridPoint) {
        GridCell gridCell = gridCells.get(gridPoint);
        if (gridCell != null) {
            for (Viewable viewable : gridCell.getAllViewable()) {
                if (!(viewable instanceof ViewableLink))
                    return viewable;
            }
            return null;
        } else {
            return null;
        }
    }

    //postavlja vizualni element na datoj tacki na prvo mesto za selektovanje
    void reorder(GridPoint gridPoint) {
        GridCell gridCell = gridCells.get(gridPoint);
        if (gridCell != null) {
            gridCell.reorder();
        }
    }

    //Pronalazak svih Viewable elemenata za datu tacku
    public List<Viewable> findAllViewable(GridPoint gridPoint) {
        GridCell gridCell = gridCells.get(gridPoint);
        if (gridCell != null) {
            return gridCell.getAllViewable();
        } else {
            return new LinkedList<Viewable>();
        }
    }

    //Pronalazak svih Viewable elemenata za pravougaonik
    public List<Viewable> findAll(GridPoint startGridPoint, GridPoint endGridPoint) {
        // A single point yields only the topmost viewable. A rectangle yields every viewable lying
        // fully inside it.
        List<Viewable> viewables = new LinkedList<Viewable>();
        if (startGridPoint.equals(endGridPoint)) {  // ako je u pitanju jedna tacka uzima se prvi element
            Viewable viewable = findFirstViewable(startGridPoint);
            if (viewable != null) {
                viewables.add(viewable);
            }
        } else {                                         // inače za sva polja pravougaonika
            for (int i = Math.min(startGridPoint.getX(), endGridPoint.getX()); i <= Math.max(startGridPoint.getX(), endGridPoint.getX()); i++) {
                for (int n = Math.min(startGridPoint.getY(), endGridPoint.getY()); n <= Math.max(startGridPoint.getY(), endGridPoint.getY()); n++) {
                    List<Viewable> tmpViewables = findAllViewable(new GridPoint(i, n));


                    for (Viewable viewable : tmpViewables) {
                        // The left and top edges are strict, so an element starting in the
                        // rectangle's first column or row is not taken. Example: from (2,2) to
                        // (6,6), an element at (3,3) of size 3x3 is taken and one at (2,3) is not.
                        if (viewable != null) {
                            // check if vizual element is totally inside selected rect
                            if (Math.min(startGridPoint.getX(), endGridPoint.getX()) < viewable.getGridPoint().getX()
                                    && Math.min(startGridPoint.getY(), endGridPoint.getY()) < viewable.getGridPoint().getY()
                                    && Math.max(startGridPoint.getX(), endGridPoint.getX()) >= (viewable.getGridPoint().getX() + viewable.getGridWidth())
                                    && Math.max(startGridPoint.getY(), endGridPoint.getY()) >= (viewable.getGridPoint().getY() + viewable.getGridHeight())) {
                                // An element covering several cells of the rectangle is added once
                                // per cell. selectViewables skips the repeats through its
                                // contains check.
                                viewables.add(viewable);
                            }
                        }
                    }
                }
            }
        }
        return viewables;
    }

    //deselect viewables and return true if change occurred
    public boolean deselectViewables(List<Viewable> viewables) {
        boolean changed = false;
        for (Viewable viewable : viewables) {
            // Deselecting one segment of a selected group deselects the whole group and every
            // segment in it.
            if (viewable.getViewableType() == Viewable.LINK && selectedLinkGroup.contains(((ViewableLink) viewable).getLinkGroup())) // ako je trenutni element line
            {

                ViewableLinkGroup group = ((ViewableLink) viewable).getLinkGroup();
                selectedLinkGroup.remove(group);
                ViewableLink current = group.getFirst();
                while (current != null) {
                    if (selectedViewables.contains(current)) {
                        selectedViewables.remove(current);
                        changed = true;
                    }
                    current = current.getNext();
                }
            } else {
                if (selectedViewables.contains(viewable)) {
                    selectedViewables.remove(viewable);
                    changed = true;
                }
            }
        }
        onSelectChange();
        return changed;
    }

    /**
     * onSelectChange is not called here. Callers that need it call it themselves.
     */
    public void deselectAll() {
        selectedViewables.clear();    //uklanjanje svih elemenata
        selectedLinkGroup.clear();    //uklanjanje linija
    }

    public int numberOfSelected() {
        return selectedViewables.size();
    }

    //calculate the differecne between start and end point
    public void moveSelected(GridPoint startGridPoint, GridPoint endGridPoint) {
        if (!startGridPoint.equals(endGridPoint)) {

            //if we move on up or left and there is no space we will dont move
            int deltaX = endGridPoint.horizontalDistance(startGridPoint);
            int deltaY = endGridPoint.verticalDistance(startGridPoint);
            // The whole selection is checked before anything moves. If any element would go below
            // 0 on either axis, nothing moves and the layout stays intact.
            for (Viewable viewable : selectedViewables) {
                //if we can not move right or left;
                if (viewable.getGridPoint().getX() + deltaX < 0) {
                    return;
                }
                //if we can not move up or down;
                if (viewable.getGridPoint().getY() + deltaY < 0) {
                    return;
                }
            }
            //else move every thing
            for (Viewable viewable : selectedViewables) {
                // Link segments move one by one only when a single segment is selected. Otherwise
                // links move whole with their group below.
                if (viewable.getViewableType() != Viewable.LINK || selectedViewables.size() == 1) { //ako je uz link selektovan element nemoj ga posebno pomerati
                    viewable.move(startGridPoint, endGridPoint);
                }
            }
            // A selected group moves only when the parents of both its end pins are selected too.
            // Otherwise its segments stay in place.
            if (numberOfSelected() != 1) {

                for (ViewableLinkGroup group : selectedLinkGroup) {
                    if (selectedViewables.contains(group.getStartPin().getParent()) && selectedViewables.contains(group.getEndPin().getParent())) { //linija se pomera kada su oba kraja selektovana
                        ViewableLink current = group.getFirst();
                        while (current != null) {
                            current.move(startGridPoint, endGridPoint);
                            current = current.getNext();
                        }
                    }
                }
            }

        }
    }

    /**
     * Precondition: mouseOverSelectionViewable is a ViewableComment. mouseMoved sets resizeComment
     * only when the pointer is over one.
     */
    public void resizeSelectedComment(int cursorType, GridPoint newGridPoint) {
        ViewableComment comment = (ViewableComment) mouseOverSelectionViewable;
        GridPoint viewableGridPoint = mouseOverSelectionViewable.getGridPoint();

        switch (cursorType) {
            case Cursor.SW_RESIZE_CURSOR:
                // Each corner may not come within 2 cells of the opposite edges. Example: a
                // comment at x=10 with width 8 accepts an SW drag only to x<16.
                if (newGridPoint.getX() < (viewableGridPoint.getX() + mouseOverSelectionViewable.getGridWidth() - 2)
                        && newGridPoint.getY() > (viewableGridPoint.getY() + 2)) {
                    // The comment is taken out of the grid before its geometry changes, because
                    // removal walks the cells of the old rectangle. Re-adding then indexes the new
                    // one.
                    removeViewable(mouseOverSelectionViewable);
                    comment.setGridPoint_SW(newGridPoint);
                    addViewable(mouseOverSelectionViewable);
                    repaint();
                }
                break;
            case Cursor.SE_RESIZE_CURSOR:
                if (newGridPoint.getX() > viewableGridPoint.getX() + 2
                        && newGridPoint.getY() > viewableGridPoint.getY() + 2) {
                    removeViewable(mouseOverSelectionViewable);
                    comment.setGridPoint_SE(newGridPoint);
                    addViewable(mouseOverSelectionViewable);
                    repaint();
                }
                break;
            case Cursor.NW_RESIZE_CURSOR:
                if (newGridPoint.getX() < (viewableGridPoint.getX() + mouseOverSelectionViewable.getGridWidth() - 2)
                        && newGridPoint.getY() < (viewableGridPoint.getY() + mouseOverSelectionViewable.getGridHeight() - 2)) {
                    removeViewable(mouseOverSelectionViewable);
                    comment.setGridPoint_NW(newGridPoint);
                    addViewable(mouseOverSelectionViewable);
                    repaint();
                }
                break;
            case Cursor.NE_RESIZE_CURSOR:
                if (newGridPoint.getX() > (viewableGridPoint.getX() + 2)
                        && newGridPoint.getY() < (viewableGridPoint.getY() + mouseOverSelectionViewable.getGridHeight() - 2)) {
                    removeViewable(mouseOverSelectionViewable);
                    comment.setGridPoint_NE(newGridPoint);
                    addViewable(mouseOverSelectionViewable);
                    repaint();
                }
                break;
        }
    }

    public ViewablePin findPin(GridPoint gridPoint, boolean loadFromXml) {
        Viewable viewable = findFirstNotLinkViewable(gridPoint);
        // Only elements that are neither LINK nor COMMENT are searched for pins.
        if (viewable != null && viewable.getViewableType() != Viewable.LINK && viewable.getViewableType() != Viewable.COMMENT) {
            return ((ViewableElement) viewable).findViewablePin(gridPoint, loadFromXml);     //pronadji potrebni pin za trenutni element
        }
        return null;
    }

    /**
     * Rebuilds viewables so that every non-link keeps its order and all link segments follow,
     * group by group. Because draw walks this list in order, links are painted over elements, and
     * segments merged or dropped by validate leave the list.
     */
    private void revalidateAllLink()    //pronalazi sve linkove i validira ih
    {
        List<ViewableLinkGroup> list = new LinkedList<ViewableLinkGroup>();
        List<Viewable> oldViewables = viewables;
        // A fresh list is built rather than edited in place, because the old one is still being
        // iterated.
        viewables = new ArrayList<Viewable>();
        for (Viewable viewable : oldViewables) {
            if (viewable.getViewableType() == Viewable.LINK) {
                if (!list.contains(((ViewableLink) viewable).getLinkGroup())) {
                    list.add(((ViewableLink) viewable).getLinkGroup());
                }
            } else {
                viewables.add(viewable);
            }
        }

        for (ViewableLinkGroup group : list) {
            // The segments leave the grid before validate changes them and come back as they are
            // after it, so a merged or dropped segment leaves no cells behind.
            for (ViewableLink j = group.first; j != null; j = j.getNext()) {
                removeViewable(j);
            }
            validate(group);                            //sva grupa linija se validira
            ViewableLink j = group.first;
            while (j != null) {
                addViewable(j);
                j = j.getNext();
            }
        }
    }

    /**
     * Cleans a group in place by cutting out zero-length segments and merging neighbours with the
     * same orientation. Example: horizontal (0,0)-(3,0) followed by horizontal (3,0)-(7,0) becomes
     * one segment (0,0)-(7,0).
     */
    public void validate(ViewableLinkGroup group)    //uklanja linkove nulte duzine i spaja uzastopne linkove iste orijentacije
    {
        ViewableLink current;                        //pomocna promenljiva koja se prosledjuje duz jedne grupe
        current = group.first;                        //traze se pocetni segment grupe linkova

        while (current != null) {
            //UKLANJANJE SEGMENTA UKOLIKO SU POCETNA I KRAJNA TACKA ISTE
            if (current.getStart().equals(current.getEnd()))    // ukoliko postoje zero length linkovi ukloni ih
            {
                // For a zero-length segment in the middle, both neighbours are relinked to each
                // other. The previous segment is stretched to the next one's start so the path
                // stays connected.
                if (current.getPrevious() != null && current.getNext() != null) //sredina duze linije
                {
                    current.getPrevious().setNext(current.getNext());
                    current.getNext().setPrevious(current.getPrevious());
                    current.getPrevious().setEnd(current.getNext().getStart().clone());
                    // Stepping back to the previous segment lets it be checked again, since it may
                    // now merge with its new neighbour.
                    current = current.getPrevious();
                } else if (current.getPrevious() == null && current.getNext() != null) // prvi element
                {
                    // For a zero-length first segment, the next one becomes first and takes over
                    // the pin-side offset within the start cell. Its far end is reset to offset 0
                    // only when it is not also the last segment.
                    current.getNext().setPrevious(null);
                    current.getNext().getStart().setRelativeXFromGrid(current.getStart().getRelativeXFromGrid());
                    current.getNext().getStart().setRelativeYFromGrid(current.getStart().getRelativeYFromGrid());
                    if (current.getNext().getNext() != null) {
                        current.getNext().getEnd().setRelativeXFromGrid(0.0);
                        current.getNext().getEnd().setRelativeYFromGrid(0.0);
                    }
                    group.first = current.getNext();
                    current = current.getNext();
                } else if (current.getPrevious() != null && current.getNext() == null) { // zadnji element
                    // For a zero-length last segment, the previous one becomes last and takes over
                    // the offset at the end pin.
                    current.getPrevious().setNext(null);
                    current.getPrevious().getEnd().setRelativeXFromGrid(current.getEnd().getRelativeXFromGrid());
                    current.getPrevious().getEnd().setRelativeYFromGrid(current.getEnd().getRelativeYFromGrid());
                    group.last = current.getPrevious();
                    current = null;
                } else { // jedini element u grupi
                    // A group made of one zero-length segment is left as it is.
                    break;
                }
            } else {
                //ukoliko su susedni segmenti istog smera spoji ih u jedan
                if (current.getNext() != null && current.getOrientation() == current.getNext().getOrientation()) {
                    // The current segment is not advanced after a merge, so a run of three or more
                    // collinear segments collapses into one.
                    current.setEnd(current.getNext().getEnd().clone());
                    if (current.getNext().getNext() != null) {
                        current.getNext().getNext().setPrevious(current);
                    } else {                                                //ukoliko smo dosli do kraja i iza poslednjeg elementa nema vise elemenata
                        group.last = current;
                    }
                    current.setNext(current.getNext().getNext());
                } else {
                    current = current.getNext();
                }
            }
        }
    }

    //deli link na dve grupe linkova spojene konektorom na datoj tacki
    public ViewableConnector createConnector(ViewableLink in, GridPoint gridPoint) {
        // The original end pins are captured first, because both are rebound to the new groups
        // below.
        ViewablePin startPin = in.getLinkGroup().getStartPin();                     //orig start pin
        ViewablePin endPin = in.getLinkGroup().getEndPin();                             //orig end pin
        ViewableConnector connector;

        connector = createViewableConnector(gridPoint, startPin, endPin);
        // The split segment leaves the grid here and is replaced by two new halves that meet at
        // gridPoint.
        removeViewable(in);

        ViewableLinkGroup linkGroup1;
        linkGroup1 = createViewableLinkGroup(startPin, connector.getViewablePin(0));
        // Pin 0 of the connector and the original start pin share linkGroup1, and pin 1 and the
        // original end pin share linkGroup2.
        in.getLinkGroup().getStartPin().setViewableLinkGroup(linkGroup1);
        connector.getViewablePin(0).setViewableLinkGroup(linkGroup1);

        ViewableLinkGroup linkGroup2;
        linkGroup2 = createViewableLinkGroup(connector.getViewablePin(1), endPin);
        in.getLinkGroup().getEndPin().setViewableLinkGroup(linkGroup2);
        connector.getViewablePin(1).setViewableLinkGroup(linkGroup2);

        ViewableLink tempLinkView;
        tempLinkView = new ViewableLink(linkGroup1, in.getStart().clone(), gridPoint.clone());                              //linkGroup1 je OriginalStartPin + ViewableConnector
        linkGroup1.addLast(tempLinkView);
        addViewable(tempLinkView);

        tempLinkView = new ViewableLink(linkGroup2, gridPoint.clone(), in.getEnd().clone());                                //ViewableConnector + OriginalEndPin
        linkGroup2.addFirst(tempLinkView);
        addViewable(tempLinkView);

        // Segments before the split are walked backwards and prepended with addFirst, so
        // linkGroup1 keeps the start-to-connector order.
        ViewableLink current = in.getPrevious();

        while (current != null)                                                                                             //segmenti pre podeljenog linka idu u linkGroup1
        {
            removeViewable(current);
            tempLinkView = new ViewableLink(linkGroup1, current.getStart().clone(), current.getEnd().clone());
            linkGroup1.addFirst(tempLinkView);
            addViewable(tempLinkView);
            current = current.getPrevious();
        }

        // Segments after the split are appended in forward order, so linkGroup2 runs from the
        // connector to the original end pin.
        current = in.getNext();
        while (current != null)                                                                                             //segmenti posle podeljenog linka idu u linkGroup2
        {
            removeViewable(current);
            tempLinkView = new ViewableLink(linkGroup2, current.getStart().clone(), current.getEnd().clone());
            linkGroup2.addLast(tempLinkView);
            addViewable(tempLinkView);
            current = current.getNext();
        }
        addViewable(connector);
        return connector;
    }

    public abstract ViewableConnector createViewableConnector(GridPoint gridPoint, ViewablePin startPin, ViewablePin endPin);

    public abstract ViewableLinkGroup createViewableLinkGroup(ViewablePin startPin, ViewablePin endPin);

    public abstract void showPopup(int x, int y);

    public abstract void onDoubleClickAction();

    public abstract void onSelectChange();

    public abstract void onMouseClicked(MouseEvent e);

    public abstract void onLinkCreate();

    public abstract void setToolTip(Viewable viewable);

    public void removeSelected() {
        // Selected links are skipped here and removed through their groups below, so a group is
        // never removed once per segment.
        for (Viewable viewable : selectedViewables) {    //linije se uklanjaju preko grupa
            if (viewable.getViewableType() != Viewable.LINK) {
                viewable.remove();
            }
        }
        // Each group's remove() must take it out of selectedLinkGroup, as removeViewableLinkGroup
        // does, or this loop never ends.
        while (!selectedLinkGroup.isEmpty()) {
            selectedLinkGroup.get(0).remove();
        }

        this.deselectAll();
        onSelectChange();

        if (addViewableListener != null) {
            addViewableListener.onAddViewable();
        }
    }

    /*
     * vraca najudaljeniju tacku viewable-a u gridu
     * isTop ako je true uzima se najmanja y vrednost (inace najveca donja ivica)
     * isLeft ako je true uzima se najmanja x vrednost (inace najveca desna ivica)
     */
    public GridPoint getMaxGridPoint(List<Viewable> viewableList, boolean isTop, boolean isLeft) {
        // An empty list gives (0,0). Otherwise the first element's top-left corner is the starting
        // value.
        int maxX = 0;        //najdalja tacka na desno
        int maxY = 0;        //najdalja tacka dole

        if (!viewableList.isEmpty()) {
            //pomoćna promenljiva koja će biti inicijalna maksimalna tačka
            maxX = viewableList.get(0).getGridPoint().getX();
            maxY = viewableList.get(0).getGridPoint().getY();
        }

        for (Viewable viewable : viewableList) {
            if (viewable == null)
            {
                continue;
            }

            // With isLeft false the right edge x+width counts, and with isLeft true the left x
            // does. Example: (2,3) of size 4x2 and (5,1) of size 1x1 give (6,5) for false,false
            // and (2,1) for true,true.
            if ((!isLeft && maxX < viewable.getGridPoint().getX() + viewable.getGridWidth()) ||
                    isLeft && maxX > viewable.getGridPoint().getX()) {
                maxX = viewable.getGridPoint().getX() + (!isLeft ? viewable.getGridWidth() : 0);
            }
            if ((!isTop && maxY < viewable.getGridPoint().getY() + viewable.getGridHeight()) ||
                    isTop && maxY > viewable.getGridPoint().getY()) {
                maxY = viewable.getGridPoint().getY() + (!isTop ? viewable.getGridHeight() : 0);
            }
        }
        return new GridPoint(maxX, maxY);
    }

    /**
     * Pixel size of the content is the far grid corner times the real cell size.
     */
    public Dimension getDimension(CFCSizeSettings sizeSettings) {
        GridPoint max = getMaxGridPoint(viewables, false, false);
        return new Dimension((int) (max.getX() * sizeSettings.getRealGridWidth()), (int) (max.getY() * sizeSettings.getRealGridHeight()));
    }

    //glavno za crtanje svih elemenata
    public void draw(final Graphics2D g2, CFCSizeSettings sizeSettings, CFCViewSettings viewSettings, boolean drawSelection)
    {    //za svaki Viewable u listi
        for (Viewable viewable : viewables) {
            if (viewable == null)
            {
                continue;
            }

            int selectType = Viewable.NORMAL;
            if (drawSelection) {
                // Later checks override earlier ones.
                if (selectedViewables.contains(viewable)) {
                    selectType = Viewable.SELECTED;
                }
                if (viewable == mouseOverSelectionViewable) {
                    selectType = Viewable.OVER;
                }
                if (viewable == mouseOverSelectionViewable && selectedViewables.contains(viewable)) {
                    selectType = Viewable.SELECTED_OVER;
                }
                // link lines of mouse over selection are also mouse over selected
                if (mouseOverSelectionViewable != null && viewable.getViewableType() == Viewable.LINK && mouseOverSelectionViewable.getViewableType() == Viewable.LINK && ((ViewableLink) viewable).getLinkGroup() == ((ViewableLink) mouseOverSelectionViewable).getLinkGroup()) {
                    // Every segment of the hovered segment's group shows as hovered, replacing any
                    // code set above.
                    selectType = Viewable.OVER;
                }
                // link of selected viewable is also selected
                if (viewable.getViewableType() == Viewable.LINK && selectedLinkGroup.contains(((ViewableLink) viewable).getLinkGroup())) {
                    // A segment of a selected group always ends as selected, even when it is
                    // hovered.
                    selectType = Viewable.SELECTED;
                }
            }

            /*
             * Namjestanje koordinata za iscrtavanje vizualnog elementa
             */
            g2.translate(viewable.getGridPoint().getX() * sizeSettings.getRealGridWidth(), viewable.getGridPoint().getY() * sizeSettings.getRealGridHeight());
            /*
             pozivanje abstraktnog metoda u cilju iscrtavanja konkretnog elementa; salju se realne dimenzije rešetke
            */
            viewable.draw(g2, sizeSettings.getRealGridWidth(), sizeSettings.getRealGridHeight(), sizeSettings.getZoomLevel(), viewSettings.cfcViewColors, selectType);
            /*
             * Vrati cfc na staro
             */
            g2.translate(-viewable.getGridPoint().getX() * sizeSettings.getRealGridWidth(), -viewable.getGridPoint().getY() * sizeSettings.getRealGridHeight());
        }
    }

    @Override
    public void paintComponent(Graphics g) {    //PRINTANJE ELEMENATA NA EKRAN
        // A copy of the graphics is used, so the translations below do not affect the caller's
        // context.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(viewSettings.getCfcPanelBackground());
        g2.fillRect(0, 0, getWidth(), getHeight());

        if (viewSettings.isShowGrid()) {
            drawGrid(g2, sizeSettings);
        }

        // Background and grid are drawn before this shift and stay fixed on screen. Everything
        // after it is shifted by the scroll offset in cells.
        g2.translate(-horizScrollbarModel.getValue() * sizeSettings.getRealGridWidth(),
                -vertScrollbarModel.getValue() * sizeSettings.getRealGridHeight());
        g2.setColor(Color.BLACK);
        multiselectRec.draw(g2);    //mutltiselect rec draw

        draw(g2, sizeSettings, viewSettings, true);//glavno za crtanje

        // The hovered pin is drawn after all elements so it stays on top. It is drawn in its
        // parent element's local coordinates.
        if (mouseOverSelectionPin != null) {
            ViewableElement parent = mouseOverSelectionPin.getParent();
            g2.translate(parent.getGridPoint().getX() * sizeSettings.getRealGridWidth(), parent.getGridPoint().getY() * sizeSettings.getRealGridHeight());
            parent.drawViewablePin(mouseOverSelectionPin, g2, viewSettings.cfcViewColors, sizeSettings.getRealGridWidth(), sizeSettings.getRealGridHeight(), sizeSettings.getZoomLevel(), true);
            g2.translate(-parent.getGridPoint().getX() * sizeSettings.getRealGridWidth(), -parent.getGridPoint().getY() * sizeSettings.getRealGridHeight());
        }

        if (tmpLine.isLineStart()) {
            tmpLine.draw(g2, sizeSettings, viewSettings, multiselectRec.getEndGridPoint(sizeSettings));
        }

        g2.dispose();
    }

    // to plot in image
    public void printComponentForImage(Graphics g, int width, int height, String name) {
        // Export renders without grid, scroll offset or selection highlighting.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(viewSettings.getCfcPanelBackground());
        g2.fillRect(0, 0, width, height);

        g2.setColor(Color.BLACK);
        multiselectRec.draw(g2);
        for (Viewable viewable : viewables) {
            if (viewable == null)
            {
                continue;
            }

            g2.translate(viewable.getGridPoint().getX() * sizeSettings.getRealGridWidth(), viewable.getGridPoint().getY() * sizeSettings.getRealGridHeight());

            viewable.draw(g2, sizeSettings.getRealGridWidth(), sizeSettings.getRealGridHeight(), sizeSettings.getZoomLevel(), viewSettings.cfcViewColors, Viewable.NORMAL);

            g2.translate(-viewable.getGridPoint().getX() * sizeSettings.getRealGridWidth(), -viewable.getGridPoint().getY() * sizeSettings.getRealGridHeight());
        }
        if (name != null) {

            // The label width is estimated at 10 px per character.
            int length = name.length() * 10;
            SwingUtil.drawString(name, g2, 10.0, 10.0, length, SwingUtil.CENTER_LEFT);

        }
        g2.dispose();
    }

    private void drawGrid(Graphics2D g2, CFCSizeSettings sizeSettings) { //crtanje linija rešetke u pozadini
        g2.setStroke(new BasicStroke(0.1f)); // ovo podešava širinu linije za iscrtavanje
        // Steps are kept as double and added up without rounding, so fractional cell sizes at a
        // zoom level do not drift across the panel.
        double i_step = sizeSettings.getRealGridWidth();
        double j_step = sizeSettings.getRealGridHeight();

        if (viewSettings.isLineGrid()) // nacrtati grid sa linijama ili tačkama
        {
            g2.setColor(viewSettings.getGridLineColor());
            for (double i = 0; i < getWidth(); i += i_step) {
                g2.drawLine((int) i, 0, (int) i, getHeight());
            }
            for (double j = 0; j < getHeight(); j += j_step) {
                g2.drawLine(0, (int) j, getWidth(), (int) j);
            }
        } else {
            g2.setColor(viewSettings.getGridColor());
            for (double i = 0; i < getWidth(); i += i_step) {
                for (double j = 0; j < getHeight(); j += j_step) {
                    // In dot mode, a zero-length line draws a single point at each intersection.
                    g2.drawLine((int) i, (int) j, (int) i, (int) j);
                }
            }
        }
    }

    @Override
    public void stateChanged(ChangeEvent event)    //ako se koristi scrollbar
    {
        repaint();
    }

    public void updateScrollModels() {
        GridPoint max = getMaxGridPoint(viewables, false, false);
        vertScrollbarModel.setMaximum(max.getY());
        horizScrollbarModel.setMaximum(max.getX());
        // Visible items are the whole cells that fit. Example: 600 px high with 25 px cells gives
        // 24.
        vertScrollbarModel.setNumVisibleItems((int) (getHeight() / sizeSettings.getRealGridHeight()));
        horizScrollbarModel.setNumVisibleItems((int) (getWidth() / sizeSettings.getRealGridWidth()));
    }

    /*
    * called when CFCviewsettings change like line-grid
   */
    public void onCFCViewSettingsChange(CFCViewSettingsChangeEvent e) {
        repaint();
    }

    /*
    * return vertical scroll bar model
    */
    public ScrollbarModel getVertScrollbarModel() {
        return vertScrollbarModel;
    }

    /*
     * return horizontal scroll bar model
    */
    public ScrollbarModel getHorizScrollbarModel() {
        return horizScrollbarModel;
    }

    //The class used to respond instantly to mouse operations (eg, right, left click etc.)
    class MouseActoinOnCFC extends MouseAdapter {

        public MouseActoinOnCFC() {
            super();
        }
// where ever is mouse on MousePressed and MouseReleased create multiselect rec
        @Override
        public void mousePressed(MouseEvent e) {
            // Screen pixels are turned into content pixels by adding the scroll offset in cells
            // times the cell size. Example: scroll 4 with cells 20 px wide maps x=15 to 95.
            multiselectRec.setStartPoint(e.getX() + horizScrollbarModel.getValue() * sizeSettings.getRealGridWidth(),
                    e.getY() + vertScrollbarModel.getValue() * sizeSettings.getRealGridHeight()

            );
            multiselectRec.setEndPoint(e.getX() + horizScrollbarModel.getValue() * sizeSettings.getRealGridWidth(),
                    e.getY() + vertScrollbarModel.getValue() * sizeSettings.getRealGridHeight()
            );

            grabFocus(); //dobavlja fokus ovog elementa

            // Get objects under mouse cursor
            final ViewablePin tmpPin = findPin(multiselectRec.getEndGridPoint(sizeSettings), false); // pin ispod misa
            // Start and end are the same point on a press, so findAll returns at most the first
            // viewable in that cell, not a rectangle.
            List<Viewable> selViewables = findAll(multiselectRec.getStartGridPoint(sizeSettings),
                    multiselectRec.getStartGridPoint(sizeSettings));       //elementi ispod misa
            switch (e.getButton()) {
                case MouseEvent.BUTTON1: {
                    // Left mouse button
                    if (e.getClickCount() == 2) {
                        onDoubleClickAction();
                        break;
                    }
                    if (tmpPin == null)  //ukoliko nije kliknuto na pin
                    {
                        if (tmpLine.isLineStart())   // ako je linija u startu
                        {
                             if (selViewables.isEmpty() || selViewables.get(0).getViewableType() != Viewable.LINK) // ako ispod misa nije linija
                            {
                                tmpLine.setNextPoint(multiselectRec.getEndGridPoint(sizeSettings));
                            }
                        } else if (!selViewables.isEmpty())
                        {                                    // selektuj elemente po redosledu klika
                            // Ctrl toggles the selection: the clicked elements are deselected, and
                            // only if none of them were selected are they added.
                            if ((e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) == MouseEvent.CTRL_DOWN_MASK) {
                                if (!deselectViewables(selViewables)) {
                                    selectViewables(selViewables);
                                }
                            } else {
                                // Without Ctrl, clicking an element that is already selected keeps
                                // the whole selection, so a following drag moves all of it. Only a
                                // click that adds something new replaces the selection with the
                                // clicked elements.
                                reorder(multiselectRec.getStartGridPoint(sizeSettings));
                                if (selectViewables(selViewables)) {
                                    deselectAll();
                                    selectViewables(selViewables);
                                }
                            }
                            repaint();
                        } else  // nema nijednog elementa, pocinje multiselect
                        {
                            if ((e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) != MouseEvent.CTRL_DOWN_MASK) {
                                deselectAll();
                            }
                            multiselectRec.setMultiSelect(true);
                        }
                    } else   //else if there is element
                    {
                        // A line can start only on a pin that has no link group yet. It ends on a
                        // free pin that the start pin accepts, and onLinkCreate then builds the
                        // link.
                        if (!tmpLine.isLineStart())  //if line is not started
                        {
                            if (tmpPin.getViewableLinkGroup() == null) {
                                tmpLine.setStartPin(tmpPin);  // setuj starting pin
                            }
                        } else  //if line is started
                        {
                            if ((tmpLine.getStartPin().isConnectable(tmpPin)) && tmpPin.getViewableLinkGroup() == null) {
                                tmpLine.setEndPin(tmpPin);
                                onLinkCreate();
                            }
                        }
                    }
                    repaint();
                    break;
                }
                case MouseEvent.BUTTON3: {
                    // Right mouse button
                    if (tmpLine.isLineStart()) {
                        tmpLine.discardLink();
                    } else if (tmpPin != null) {
                        tmpPin.showPopup(e.getX(), e.getY());
                        modificationListener.onModification();       //da se jave svi o promeni
                    } else {
                        if (!selViewables.isEmpty()) {
                            if (selectViewables(selViewables)) {
                                deselectAll();
                                selectViewables(selViewables);
                            }
                        } else if ((e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) != MouseEvent.CTRL_DOWN_MASK)  // ako ctrl ne drži
                        {
                            deselectAll();                //deselectuj sve
                        }
                        showPopup(e.getX(), e.getY());
                    }
                    repaint();
                    break;
                }
            }
        }

        public void mouseClicked(MouseEvent e) {
            onMouseClicked(e);
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // The rectangle selection is applied on release. Without Ctrl it replaces the current
            // selection, and with Ctrl it adds to it.
            if (multiselectRec.isMultiSelect()) {
                if ((e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) != MouseEvent.CTRL_DOWN_MASK) {
                    deselectAll();
                }
                selectViewables(findAll(multiselectRec.getStartGridPoint(sizeSettings), multiselectRec.getEndGridPoint(sizeSettings)));

                multiselectRec.setMultiSelect(false);
                repaint();
            }
            resizeComment = false;
            // After a drag has moved elements, links are cleaned once on release rather than on
            // every drag step.
            if (startMove) {
                startMove = false;   // resetuj

                revalidateAllLink();
            }
        }
    }

    // multiselect, move component, resize comment
    class MouseMonitorOnCFC implements MouseMotionListener {
        @Override
        public void mouseDragged(MouseEvent e) {
            // Dragging past an edge scrolls one cell per event. Scrolling left or up stops at 0.
            if (e.getX() < 0) {
                if (horizScrollbarModel.getValue() > 0)
                    horizScrollbarModel.setValue(horizScrollbarModel.getValue() - 1);  //minimum je 0
                 }
            if (e.getY() < 0) {
                if (vertScrollbarModel.getValue() > 0)
                    vertScrollbarModel.setValue(vertScrollbarModel.getValue() - 1);
                }
            if (e.getX() > getWidth()) {
                horizScrollbarModel.setValue(horizScrollbarModel.getValue() + 1);
                 }
            if (e.getY() > getHeight()) {
                vertScrollbarModel.setValue(vertScrollbarModel.getValue() + 1);

            }
            // The end point is read before it is updated, so moveSelected gets only this event's
            // step and a drag moves in small increments.
            GridPoint lastGridPoint = multiselectRec.getEndGridPoint(sizeSettings);

            multiselectRec.setEndPoint(e.getX() + horizScrollbarModel.getValue() * sizeSettings.getRealGridWidth(),
                    e.getY() + vertScrollbarModel.getValue() * sizeSettings.getRealGridHeight());

            GridPoint newGridPoint = multiselectRec.getEndGridPoint(sizeSettings);

            // resizeComment and the cursor type were set by mouseMoved when the pointer was on a
            // comment corner. The resize relies on mouseOverSelectionViewable still being that
            // comment.
            if (resizeComment) {
                resizeSelectedComment(getCursor().getType(), newGridPoint);
                repaint();
            } else {
                if (numberOfSelected() != 0) // ako je broj selektovanih elemenata veći od nule
                {
                    // Dragging moves the selection only when neither a rectangle selection nor a
                    // line is in progress.
                    if (!multiselectRec.isMultiSelect() && !tmpLine.isLineStart())
                    {
                        startMove = true;
                        moveSelected(lastGridPoint, newGridPoint);
                        repaint();
                    }
                }
            }
            if (multiselectRec.isMultiSelect()) {
                repaint();
            }
        }

        public void mouseMoved(MouseEvent e) {
            // The resize flag is cleared on every move, so it stays true only while the pointer is
            // on a comment corner.
            resizeComment = false;
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            //this point is used to set end point in MultiSelectRect
            multiselectRec.setEndPoint(e.getX() + horizScrollbarModel.getValue() * sizeSettings.getRealGridWidth(),
                    e.getY() + vertScrollbarModel.getValue() * sizeSettings.getRealGridHeight()
            );
            ViewablePin tmpPin = findPin(multiselectRec.getEndGridPoint(sizeSettings),false);

            boolean repaint = false;
            if (tmpPin != mouseOverSelectionPin) {
                mouseOverSelectionPin = tmpPin;
                repaint = true;

            }
            Viewable tmpViewable = findFirstViewable(multiselectRec.getEndGridPoint(sizeSettings));

            if (tmpViewable instanceof ViewableComment) {
                // Corners are the outermost cells of the comment. Example: a comment at (4,2) of
                // width 6 and height 3 has NW (4,2), SW (4,4), SE (9,4) and NE (9,2).
                GridPoint gridPoint = multiselectRec.getEndGridPoint(sizeSettings);                                                 //NW cursor
                GridPoint viewableGridPoint = tmpViewable.getGridPoint();
                if (gridPoint.getX() == viewableGridPoint.getX()
                        && gridPoint.getY() == viewableGridPoint.getY()) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
                    resizeComment = true;
                } else if (gridPoint.getX() == (viewableGridPoint.getX())        //SW cursor
                        && gridPoint.getY() == (viewableGridPoint.getY() + tmpViewable.getGridHeight() - 1)) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR));
                    resizeComment = true;
                } else if (gridPoint.getX() == (viewableGridPoint.getX() + tmpViewable.getGridWidth() - 1)        //SE cursor
                        && gridPoint.getY() == (viewableGridPoint.getY() + tmpViewable.getGridHeight() - 1)) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
                    resizeComment = true;
                } else if (gridPoint.getX() == (viewableGridPoint.getX() + tmpViewable.getGridWidth() - 1)        //NE cursor
                        && gridPoint.getY() == viewableGridPoint.getY()) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR));
                    resizeComment = true;
                }
            }

            if (tmpViewable != mouseOverSelectionViewable) {
                mouseOverSelectionViewable = tmpViewable;

                if (mouseOverSelectionViewable != null) {
                    setToolTip(mouseOverSelectionViewable);
                } else {
                    setToolTipText(null);
                }
                repaint = true;
            }

            // While a line is being drawn, its temporary end follows the pointer, so every move
            // repaints.
            if (repaint || tmpLine.isLineStart()) {
                repaint();
                updateScrollModels();
            }

            GridPoint lastGridPoint = multiselectRec.getEndGridPoint(sizeSettings);
            StatusBar.getInstance().setCurrentSelection(lastGridPoint.getX(), lastGridPoint.getY());
        }
    }

    //ctrl + tocak zumira, shift + tocak skroluje levo-desno, inace gore-dole
    class MouseWheelListenerOnCFC implements MouseWheelListener {
        @Override
        public void mouseWheelMoved(MouseWheelEvent e) {
            int count = e.getWheelRotation();

            boolean repaint;
            double zoomLevel;

            if ((e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) == MouseEvent.CTRL_DOWN_MASK)
            {     // New zoom lvl amount = old zoom level * 1.3 ^ (number of wheel roll)
                // One wheel notch scales zoom by 1.3, and rotating away (negative count) zooms in.
                // Example: 1.0 with count -1 gives 1.3, and count 2 gives about 0.59.
                zoomLevel = sizeSettings.getZoomLevel() * Math.pow(1.3, -count);
                if (sizeSettings.setZoomLevel(zoomLevel)) {
                    // zoomIntLevel changes only when setZoomLevel accepted the new level, so it
                    // counts the notches actually applied.
                    zoomIntLevel += -count;
                    zoomListener.onZoom();
                    repaint = true;
                } else {
                    repaint = false;
                }
            } else if ((e.getModifiersEx() & MouseEvent.SHIFT_DOWN_MASK) == MouseEvent.SHIFT_DOWN_MASK) {    //levodesno
                // Plain and Shift scrolling move 3 cells per notch.
                horizScrollbarModel.setValue(horizScrollbarModel.getValue() + count * 3);
                repaint = true;
            } else {
                vertScrollbarModel.setValue(vertScrollbarModel.getValue() + count * 3);  //uobicajeno gore-dole
                repaint = true;
            }
            if (repaint || tmpLine.isLineStart()) {
                repaint();
                updateScrollModels();
            }
        }
    }

    /**
     * @return the viewSettings
     */
    public CFCViewSettings getViewSettings() {
        return viewSettings;
    }

    public List<Viewable> getViewables() {
        return viewables;
    }

    public List<Viewable> getSelectedViewables() {
        return selectedViewables;
    }

    public void setModificationListener(ModificationListener listener) {
        modificationListener = listener;
    }

    public void setAddViewableListener(AddViewableListener listener) {
        addViewableListener = listener;
    }

    public void setZoomListener(ZoomListener listener) {
        zoomListener = listener;
    }

    /**
     * Replays a click at a stored point. Returns -1 if nothing happened, 1 if a line was started
     * or extended, and 2 if a link was created.
     */
    public int addLinkFromXml(GridPoint gridPoint) {

        int res = -1;
        // The relative offsets are compared with ==, so the stored values must match these
        // literals exactly.
        if ((gridPoint.getRelativeXFromGrid() == 0.6) && (gridPoint.getRelativeYFromGrid() == 0.3))                // desni pin
            multiselectRec.setStartGridPoint(new GridPoint((gridPoint.getX()) - 1, gridPoint.getY(), 0.9, 0.45));
        else if ((gridPoint.getRelativeXFromGrid() == 0) && (gridPoint.getRelativeYFromGrid() == 0.3))             // levi pin
            multiselectRec.setStartGridPoint(new GridPoint((gridPoint.getX()) + 1, gridPoint.getY(), 0.25, 0.45));
        else
            multiselectRec.setStartGridPoint(new GridPoint((gridPoint.getX()), gridPoint.getY(), 0.4, 0.4));
        grabFocus();

        final ViewablePin tmpPin = findPin(multiselectRec.getStartGridPoint(sizeSettings), true); // pin na datoj tacki
        List<Viewable> selViewables = findAll(multiselectRec.getStartGridPoint(sizeSettings),
                multiselectRec.getStartGridPoint(sizeSettings));       //elementi na datoj tacki

        if (tmpPin == null)  //ukoliko na tacki nije pin
        {
            if (tmpLine.isLineStart())   // ako je linija u startu
            {
                tmpLine.setNextPoint(multiselectRec.getStartGridPoint(sizeSettings));
                res = 1;
            } else if (!selViewables.isEmpty())
            {
                if (!deselectViewables(selViewables)) {
                    selectViewables(selViewables);
                }
                repaint();
            } else  // nema nijednog elementa, pocinje multiselect
            {
                multiselectRec.setMultiSelect(true);
            }
        } else   //else if there is element
        {
            if (!tmpLine.isLineStart())  //if line is not started
            {
                if (tmpPin.getViewableLinkGroup() == null) {
                    tmpLine.setStartPin(tmpPin);
                    res = 1;
                }
            } else  //if line is started
            {
                if ((tmpLine.getStartPin().isConnectable(tmpPin)) && tmpPin.getViewableLinkGroup() == null) {
                    tmpLine.setEndPin(tmpPin);
                    onLinkCreate();
                    res = 2;
                }
            }
        }
        repaint();
        // The start point is cleared so that this replay leaves no start point behind.
        multiselectRec.setStartGridPoint(null);
        return res;
    }

    public int getZoomIntLevel() {
        return zoomIntLevel;
    }
}
