/*
 * Represents an instance of a block placed inside a parent block. It mirrors the referenced
 * block's inputs, outputs and parameters as its own pins and BlockObjectParameters. It subscribes
 * to the referenced block's blockChange, inAdd, outAdd and parameterAdd lists, so its pins and
 * parameters follow changes to the block definition through the on* handlers. Changes are
 * announced to views on addPin and blockObjectChange. Copying goes through copy, which writes a
 * BlockObjectMemento and records each pin with its memento; the memento constructor then rebuilds
 * pins by input or output name and registers the new object with its parent.
 */
package app.moduls.iedpro.model.blockEditor;

import app.moduls.iedpro.model.blockEditor.event.BlockEvent;
import app.moduls.iedpro.model.blockEditor.event.BlockObjectEvent;
import app.moduls.iedpro.model.blockEditor.event.InEvent;
import app.moduls.iedpro.model.blockEditor.event.OutEvent;
import app.moduls.iedpro.model.blockEditor.event.ParamEvent;
import app.moduls.iedpro.model.blockEditor.event.PinEvent;

import com.velvefen.util.fb.core.notification.ListenerListException;
import com.velvefen.util.fb.core.notification.ListenerUtils;
import com.velvefen.util.fb.core.notification.ListenersList;
import com.velvefen.util.fb.core.persist.annotations.Persist;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.apache.log4j.Logger;

@XmlAccessorType(XmlAccessType.NONE)
@XmlType(name = "blockObject", propOrder = {
        "inList",
        "outList"
})
public class BlockObject extends CommonBlockObject {

    private static Logger logger = Logger.getLogger(BlockObject.class);
    // The referenced block definition; the inherited parent field is the block this object sits
    // in.
    @Persist
    private Block block;
    // Copied from the referenced block at construction; CFCModel.findBlockEquals compares it when
    // looking blocks up.
    private String blockName;

    // The first constructor builds one pin per input in block.ins order. Drawing position comes
    // from getPinPosition, which uses the block's index and not this list's.
    @Persist
    @XmlElement(name = "In", type = Pin.class)
    private List<Pin> inList = new ArrayList<>();

    @Persist
    @XmlElement(name = "Out", type = Pin.class)
    private List<Pin> outList = new ArrayList<>();

    // Filled by addParameters at construction and again on each parameterAdd event from the block.
    @Persist
    private List<BlockObjectParameter> parameters = new ArrayList<>();

    // Fired with BEFORE_ADD and AFTER_ADD around each pin appended by onInAdd or onOutAdd.
    private ListenersList<PinEvent> addPin = new ListenersList<>(this);
    // Carries CHANGE, REMOVE and MOVE_PINS events to the views of this object.
    private ListenersList<BlockObjectEvent> blockObjectChange = new ListenersList<>(this);


    private BlockObject() {
    }

    // Builds a fresh instance whose name starts as the block's name; each pin takes the pin type
    // of the block's in or out. Unlike the memento constructor, it does not register the object
    // with the parent.
    public BlockObject(Block parent, Block block) {
        super(parent, CommonBlockObject.TYPE_BLOCKOBJECT);
        this.block = block;
        this.blockName = block.getName();
        this.name = block.getName();

        for (In in : block.ins) {
            int pinType = in.getPin().getPinType();
            inList.add(new Pin(this, true, pinType, in));
        }

        for (Out out : block.outs) {
            int pinType = out.getPin().getPinType();
            outList.add(new Pin(this, false, pinType, out));
        }

        addParameters(block.getParameters());

        // Subscribed last, so the block's events only reach a fully built object.
        addListeners();
    }


    // Rebuilds a pasted object from a memento and records each rebuilt pin in pins, so the caller
    // can reconnect links between the new pins. A memento pin whose name matches no in or out on
    // the block is skipped, so the object can end up with fewer pins than the memento.
    public BlockObject(Block parent, Block block, BlockObjectMemento blockObjectMemento, Map<PinMemento, Pin> pins) {
        super(parent, CommonBlockObject.TYPE_BLOCKOBJECT);
        this.block = block;
        this.blockName = block.getName();
        this.name = blockObjectMemento.getName();
        this.dataType = blockObjectMemento.getDataType();

        // pins from the memento are matched to the block's ins/outs by name
        for (PinMemento pinMemento : blockObjectMemento.getInList()) {
            for (In in : block.getIns()) {
                if (pinMemento.getInOut().equals(in.getName())) {
                    Pin pin = new Pin(this, pinMemento, in);
                    inList.add(pin);
                    pins.put(pinMemento, pin);
                    break;
                }
            }
        }
        for (PinMemento pinMemento : blockObjectMemento.getOutList()) {
            for (Out out : block.getOuts()) {
                if (pinMemento.getInOut().equals(out.getName())) {            //ako nesto nadjem tako napraim pin
                    Pin pin = new Pin(this, pinMemento, out);
                    outList.add(pin);
                    pins.put(pinMemento, pin);
                    break;
                }
            }
        }

        addParameters(block.getParameters());
            // Registers the object with the parent block before it subscribes to the referenced
            // block.
            parent.pasteBlockObject(this);

        addListeners();
    }


    // Handlers are found by list name: blockChange goes to onBlockChange, inAdd to onInAdd, and so
    // on. A ListenerListException is swallowed, and any registrations after the failing one are
    // not attempted.
    private void addListeners() {
        try {
            ListenerUtils.addListener(block, this, "blockChange");

            ListenerUtils.addListener(block, this, "inAdd");
            ListenerUtils.addListener(block, this, "outAdd");

            ListenerUtils.addListener(block, this, "parameterAdd");
        } catch (ListenerListException ignored) {
        }
    }

    // Runs after loading. It raises the referenced block's child count, which remove lowers again,
    // and subscribes to the block.
    public void afterRead() {
        this.block.incChildCount();
        addListeners();
    }

    // When the name is unchanged, the uniqueness check and the name bookkeeping are skipped, but
    // CHANGE is still fired; setInPinsNo relies on this. A rejected name throws
    // DuplicateNameException before anything is altered.
    public void setName(String name) throws DuplicateNameException {
        if (!name.equals(this.name)) {
            if (!parent.nameCheck(name)) {
                throw new DuplicateNameException();
            }
            parent.removeName(this.name);
            parent.addName(name);
        }
        this.name = name;
        this.blockObjectChange.fireChanged(new BlockObjectEvent(this, BlockObjectEvent.CHANGE));
    }

    @XmlAttribute
    public String getName() {
        return this.name;
    }

    public Block getBlock() {
        return block;
    }

    public void setBlock(Block block) {
        this.block = block;
    }

    @XmlAttribute
    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    // Tears down in this order: leave the parent, remove parameters and pins, unsubscribe from the
    // block, announce REMOVE, then lower the block's child count.
    public void remove() {
        this.parent.removeBlockObject(this);

        // Each loop ends only because the element's remove takes it out of the list;
        // BlockObjectParameter.remove does this through removeParameter.
        while (!parameters.isEmpty()) {
            parameters.get(0).remove();
        }

        while (!inList.isEmpty()) {
            inList.get(0).remove();
        }

        while (!outList.isEmpty()) {
            outList.get(0).remove();
        }

        ListenerUtils.removeListener(block, this, "blockChange");

        ListenerUtils.removeListener(block, this, "inAdd");
        ListenerUtils.removeListener(block, this, "outAdd");

        ListenerUtils.removeListener(block, this, "parameterAdd");

        logger.debug("Brisanje BlockObject elementa " + name + " u blok " + parent.getName() + " FC BlockObjectEvent.REMOVE");

        this.blockObjectChange.fireChanged(new BlockObjectEvent(this, BlockObjectEvent.REMOVE));

        this.block.decChildCount();
    }

    public void removeParameter(Parameter parameter) {
        this.parameters.remove(parameter);
    }


    // Reached through the block's parameterAdd list; it wraps only the parameters carried by the
    // event.
    public void onParameterAdd(ParamEvent event) {
        addParameters(event.getParameters());
    }


    public List<BlockObjectParameter> getParameters() {
        return parameters;
    }

    // Wraps each given parameter in a BlockObjectParameter tied to this object. It then fires a
    // single ADD event on the parent's parameterAdd list carrying all the new wrappers; an empty
    // input still fires, with an empty list.
    private void addParameters(List<Parameter> blockParameters) {
        List<Parameter> newParams = new LinkedList<Parameter>();
        for (Parameter p : blockParameters) {
            BlockObjectParameter bop = new BlockObjectParameter(this, p);
            this.parameters.add(bop);
            newParams.add(bop);
        }
        parent.parameterAdd.fireChanged(new ParamEvent(newParams, ParamEvent.ADD));
    }

    // New pins get Pin.NORMAL whatever the in's own pin type, unlike in the first constructor.
    // BEFORE_ADD fires while the pin is not yet in inList, and AFTER_ADD fires once it is.
    public void onInAdd(InEvent e) {
        Pin pin = new Pin(this, true, Pin.NORMAL, e.getIn());
        addPin.fireChanged(new PinEvent(pin, PinEvent.BEFORE_ADD));
        inList.add(pin);
        addPin.fireChanged(new PinEvent(pin, PinEvent.AFTER_ADD));
    }

    public void onOutAdd(OutEvent e) {
        Pin pin = new Pin(this, false, Pin.NORMAL, e.getOut());
        addPin.fireChanged(new PinEvent(pin, PinEvent.BEFORE_ADD));
        outList.add(pin);
        addPin.fireChanged(new PinEvent(pin, PinEvent.AFTER_ADD));
    }

    // Type 1 means the referenced block went away, so this object removes itself. Type 3 (the
    // block's ins or outs reordered) is passed on as type 3, so the views realign the links.
    public void onBlockChange(BlockEvent e) {
        // Any other event type is ignored.
        switch (e.getType()) {
            case BlockEvent.REMOVE:
                remove();
                break;
            case BlockEvent.CHANGE_INS_OUTS_ORDER:
                blockObjectChange.fireChanged(new BlockObjectEvent(this, BlockObjectEvent.MOVE_PINS));
                break;
        }
    }

    public Pin getInPin(int index) {
        return inList.get(index);
    }

    public Pin getOutPin(int index) {
        return outList.get(index);
    }

    public int getInPinsNo() {
        return inList.size();
    }

    public int getOutPinsNo() {
        return outList.size();
    }

    // Places a pin by the index of its in or out on the referenced block, as index * 2 + 2.
    // Indexes 0, 1 and 2 give 2, 4 and 6; an in or out missing from the block has index -1 and
    // gives 0.
    public int getPinPosition(Pin pin) {
        return (pin.isIsIn() ? block.ins.indexOf(pin.getInOut()) : block.outs.indexOf(pin.getInOut())) * 2 + 2;
    }

    void disconnectedPin(Pin pin) {
    }

    void connectedPin(Pin pin, Link link) {
    }

    // Called as a pin goes away: drops it from the list that fits its direction, then detaches it
    // from its link if it has one.
    void removePin(Pin pin) {
        if (pin.isIsIn()) {
            inList.remove(pin);
        } else {
            outList.remove(pin);
        }

        if (pin.getLink() != null) {
            pin.getLink().remove(pin);
        }
    }

    // Ordering lives in the parent block, so both the checks and the moves are delegated to it.
    public boolean isMoveableDown() {
        return parent.isMoveableDown(this);
    }

    public boolean isMoveableUp() {
        return parent.isMoveableUp(this);
    }

    public void moveBlockObjectUp(boolean toEnd) {
        parent.moveBlockObjectUp(this, toEnd);
    }

    public void moveBlockObjectDown(boolean toEnd) {
        parent.moveBlockObjectDown(this, toEnd);
    }

    // Matches by identity against each pin's in or out, searching only the list chosen by
    // inOut.isIn(); returns null if no pin refers to it.
    public Pin getPin(InOut inOut) {
        if (inOut.isIn()) {
            for (Pin pin : inList) {
                if (pin.getInOut() == inOut) return pin;
            }
        } else {
            for (Pin pin : outList) {
                if (pin.getInOut() == inOut) return pin;
            }
        }
        return null;
    }

    // Returns the first pin on the other side of the input's pin, or null when this object has no
    // pin for the input or that pin has no partner.
    public Pin getOtherSideOut(In in) {
        Pin pin = getPin(in);
        if (pin == null) {
            return null;
        }
        List<Pin> list = pin.getOtherSide();
        return !list.isEmpty() ? list.get(0) : null;
    }

    // Returns an empty list, not null, when this object has no pin for the output.
    public List<Pin> getOtherSideIns(Out out) {
        Pin pin = getPin(out);
        if (pin == null) {
            return new LinkedList<>();
        }
        return pin.getOtherSide();
    }

    // Writes the name, data type, block name and one memento per pin, in list order. It also fills
    // pins with each Pin and its memento so the caller can copy links.
    public BlockObjectMemento copy(Map<Pin, PinMemento> pins) {

        BlockObjectMemento newBlockObject = new BlockObjectMemento();

        newBlockObject.setName(name);
        newBlockObject.setDataType(dataType);
        newBlockObject.setBlock(block.getName());
        for (int i = 0; i < inList.size(); i++) {
            PinMemento newPin = inList.get(i).copy();
            newBlockObject.inList.add(newPin);
            pins.put(inList.get(i), newPin);
        }
        for (int i = 0; i < outList.size(); i++) {
            PinMemento newPin = outList.get(i).copy();
            newBlockObject.outList.add(newPin);
            pins.put(outList.get(i), newPin);
        }
        return newBlockObject;
    }

    // Resizes the referenced block's inputs one step per loop pass; any size below 2 is ignored.
    public void setInPinsNo(Integer newSize) {
        if (newSize < 2) {
            return;
        }
        // This loop never appends to inList itself; growth arrives through onInAdd, which is
        // subscribed to the block's inAdd list.
        while (inList.size() != newSize) {
            if (inList.size() < newSize) {
                InMemento inMemento = new InMemento();
                // New inputs are numbered after the current count; with 2 pins, the next input is
                // named input3.
                inMemento.setName("input" + (inList.size() + 1));
                In tempIn = new In(block, inMemento, false,false);
                block.addIn(tempIn);
            } else if (inList.size() > newSize) {
                // Shrinking stops, after telling the user, when the last pin still has a link;
                // inputs already removed in earlier passes stay removed.
                if (inList.get(inList.size() - 1).getLink() != null) {
                    JOptionPane.showMessageDialog(null, "First remove connection from :" + ((In) inList.get(inList.size() - 1).getInOut()).getName());
                    break;
                }

                block.removeLastIn();
                // Copying and then filtering keeps the order of the remaining pins and drops each
                // pin whose in was taken off the block.
                List<Pin> inList2 = new ArrayList<>();

                for (Pin pin : inList) {

                    inList2.add(pin);
                }
                inList.clear();

                // keep only the pins whose input still exists on the block
                for (Pin pin : inList2) {
                    if (block.ins.contains(pin.getInOut())) {
                        inList.add(pin);
                    }
                }
            }
        }

        try {
            // The name is unchanged, so no uniqueness check runs; the call only fires a CHANGE
            // event for the views.
            setName(getName());
        } catch (DuplicateNameException ex) {
            java.util.logging.Logger.getLogger(BlockObject.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public List<Pin> getInList() {
        return inList;
    }

    public List<Pin> getOutList() {
        return outList;
    }

    // Replaces the list reference. The getters hand out the live lists, so callers can change them
    // directly.
    public void setInList(List<Pin> inList) {
        this.inList = inList;
    }

    public void setOutList(List<Pin> outList) {
        this.outList = outList;
    }
}
