/*
 * Models a function block: its ins, outs, child block objects, parameters, constants, comments and
 * locals, plus a set of used names that keeps in, out, block object and parameter names unique.
 * The add and paste methods put an element in its list and fire an event on that kind's listener
 * list, while the package-private remove methods only drop the element and its name; removeLastIn
 * fires the In's own REMOVE event afterwards. The name set is not persisted, so afterRead rebuilds
 * it after loading. Adding or pasting a block object raises the child count of the block it
 * reports through getBlock, which isUseable compares against maxUseCount.
 */
package app.moduls.iedpro.model.blockEditor;

import app.moduls.iedpro.model.blockEditor.event.BlockEvent;
import app.moduls.iedpro.model.blockEditor.event.BlockObjectEvent;
import app.moduls.iedpro.model.blockEditor.event.CommentEvent;
import app.moduls.iedpro.model.blockEditor.event.ConstantEvent;
import app.moduls.iedpro.model.blockEditor.event.InEvent;
import app.moduls.iedpro.model.blockEditor.event.OutEvent;
import app.moduls.iedpro.model.blockEditor.event.ParamEvent;

import com.velvefen.util.fb.core.notification.ListenersList;
import com.velvefen.util.fb.core.persist.annotations.Persist;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

import org.apache.log4j.Logger;

@XmlAccessorType(XmlAccessType.NONE)
public class Block {
    private int ID;

    /**
     * getBlockType in this class returns BLOCK; LIB_BLOCK is not returned here.
     */
    public final static int BLOCK = 0;
    public final static int LIB_BLOCK = 1;

    private static Logger logger = Logger.getLogger(Block.class);

    /**
     * Sorted set of names in use, held in memory only; constants, comments and locals never enter
     * it.
     */
    private Set<String> nameSpace = new TreeSet<String>();

    /**
     * A value of 0 means no limit, as isUseable shows.
     */
    @Persist
    private int maxUseCount = 0;   // Broj instanci onolko puta koliko se dozvoljava
    /**
     * Changed only through incChildCount and decChildCount, each of which fires
     * CHANGE_CHILD_COUNT.
     */
    private int childCount;
    @Persist
    protected CFCModel cfcModel;
    @Persist
    @XmlAttribute
    protected String name;
    @Persist
    protected String description;
    @Persist
    protected boolean isMain;
    @Persist
    protected ArrayList<In> ins = new ArrayList<In>();
    @Persist
    protected ArrayList<Out> outs = new ArrayList<Out>();
    @Persist
    protected ArrayList<BlockObject> blockObjects = new ArrayList<BlockObject>();
    @Persist
    protected ArrayList<BlockParameter> parameters = new ArrayList<BlockParameter>();
    @Persist
    protected ArrayList<Constant> constants = new ArrayList<Constant>();
    @Persist
    protected ArrayList<Comment> comments = new ArrayList<Comment>();
    @Persist
    protected ArrayList<Local> locals = new ArrayList<Local>();

    /**
     * One listener list per kind of change: blockChange carries rename, remove, order and
     * child-count events, the others carry additions and pastes.
     */
    private ListenersList<BlockEvent> blockChange = new ListenersList<BlockEvent>(this);
    private ListenersList<InEvent> inAdd = new ListenersList<InEvent>(this);
    private ListenersList<OutEvent> outAdd = new ListenersList<OutEvent>(this);
    private ListenersList<BlockObjectEvent> blockObjectAdd = new ListenersList<BlockObjectEvent>(this);
    private ListenersList<CommentEvent> commentAdd = new ListenersList<CommentEvent>(this);
    private ListenersList<ConstantEvent> constantAdd = new ListenersList<ConstantEvent>(this);
    /**
     * Package-visible, unlike the other listener lists.
     */
    ListenersList<ParamEvent> parameterAdd = new ListenersList<ParamEvent>(this);

    protected Block() {
    }

    /**
     * Konstruktor za kreiranje bock elementa tipa FB
     */
    protected Block(String name) {
        this.name = name;
        isMain = false;
    }

    /**
     * Konstruktor za kreiranje bloka novog elementa
     *
     * @param cfcModel
     * @param name
     */
    public Block(CFCModel cfcModel, String name) {
        this.name = name;
        this.cfcModel = cfcModel;
        isMain = false;
    }

    /**
     * Konstruktor za kreiranje glavnog bloka
     */
    public Block(CFCModel cfcModel) {
        // The name "MAIN" is reserved: setName refuses it for other blocks and refuses any rename
        // of the main block.
        name = "MAIN";
        isMain = true;
        this.cfcModel = cfcModel;
    }

    /**
     * Koristi se u kreiranju bloka iz bloka na kojem je pozvan Cut ili Copy
     *
     * @param blockMemento memento bloka sa parametrima
     */
    public Block(CFCModel cfcModel, BlockMemento blockMemento) {
        // Takes the name, use limit, ins, outs, parameters and locals from the memento in their
        // list order; block objects, constants and comments are not rebuilt, and nameSpace stays
        // empty until afterRead runs.
        this.cfcModel = cfcModel;
        name = blockMemento.name;
        maxUseCount = blockMemento.maxUseCount;
        isMain = false;
        for (InMemento inMemento : blockMemento.ins) {
            ins.add(new In(this, inMemento, false, false));
        }

        for (OutMemento outMemento : blockMemento.outs) {
            outs.add(new Out(false, this, outMemento));
        }
        for (BlockParameterMemento blockParameterMemento : blockMemento.blockParameters) {
            parameters.add(new BlockParameter(this, blockParameterMemento));
        }
        for (LocalMemento localMemento : blockMemento.locals) {
            locals.add(new Local(this, localMemento));
        }

    }


    public boolean isAppropriate(BlockMemento blockMemento) {
        // A block fits a memento only when the names match; contents are not compared.
        return name.equals(blockMemento.name);
    }

    /**
     * Rebuilds nameSpace from the loaded lists; without it nameCheck would accept names that are
     * already used.
     */
    public void afterRead() {
        for (In in : ins) {
            nameSpace.add(in.name);
        }
        for (Out out : outs) {
            nameSpace.add(out.name);
        }
        for (BlockObject blockObject : blockObjects) {
            nameSpace.add(blockObject.name);
        }
        for (BlockParameter parameter : parameters) {
            nameSpace.add(parameter.name);
        }
    }

    public boolean isMain() {
        return isMain;
    }

    public CFCModel getCFCModel() {
        return cfcModel;
    }

    public void setCfcModel(CFCModel cfcModel) {
        this.cfcModel = cfcModel;
    }

    /**
     * A null, empty or "MAIN" name, or any rename of the main block, is ignored without an event;
     * the new name is not checked against nameSpace.
     */
    public void setName(String name) {
        if (!isMain && name != null && !name.equals("") && !name.equals("MAIN")) {
            this.name = name;
            blockChange.fireChanged(new BlockEvent(this, BlockEvent.RENAME));
        }

    }

    public String getName() {
        return name;
    }

    public void remove() {
        // The block leaves the model before REMOVE is fired, so listeners no longer find it there.
        cfcModel.removeBlock(this);
        blockChange.fireChanged(new BlockEvent(this, BlockEvent.REMOVE));
    }

    /**
     * Returns true when the name is free, i.e. not in nameSpace.
     */
    public boolean nameCheck(String name) {
        return !nameSpace.contains(name);
    }

    void addName(String name) {
        nameSpace.add(name);
    }

    void removeName(String name) {
        nameSpace.remove(name);
    }

    public int getChildCount() {
        return childCount;
    }

    public void incChildCount() {
        childCount++;
        logger.debug("Povecanje instanciranja u blok "+name+" na "+childCount+" FC BlockEvent.CHANGE_CHILD_COUNT");
        blockChange.fireChanged(new BlockEvent(this, BlockEvent.CHANGE_CHILD_COUNT));
    }

    public void decChildCount() {
        childCount--;
        logger.debug("Smanjenje instanciranja u blok "+name+" na "+childCount+" FC BlockEvent.CHANGE_CHILD_COUNT");
        blockChange.fireChanged(new BlockEvent(this, BlockEvent.CHANGE_CHILD_COUNT));
    }

    public void addIn(In in) {
        // Unlike pasteIn, this does not put the name into nameSpace.
        ins.add(in);
        inAdd.fireChanged(new InEvent(in, InEvent.ADD));
    }

    public void pasteIn(In in) {
        addName(in.name);
        ins.add(in);
        inAdd.fireChanged(new InEvent(in, InEvent.PASTE));
    }

    void removeIn(In in) {
        removeName(in.name);
        ins.remove(in);
    }

    void removeLastIn() {
        // Throws IndexOutOfBoundsException when the block has no ins; the REMOVE event goes to the
        // In's own listeners once it is out of the list.
        In in = ins.get(ins.size() - 1);
        removeIn(in);
        in.inChange.fireChanged(new InEvent(in, InEvent.REMOVE));
    }

    public In getLastInput() {
        // Throws IndexOutOfBoundsException on an empty list.
        return ins.get(ins.size() - 1);
    }

    public boolean moveInUp(In in) {
        // Index 0 (already first) or -1 (not in the list) returns false without an event;
        // otherwise the element swaps with its predecessor, so moving c in [a, b, c] gives [a, c,
        // b].
        int index = ins.indexOf(in);
        if (index != 0 && index != -1) {
            ins.remove(in);
            ins.add(index - 1, in);
            blockChange.fireChanged(new BlockEvent(this, BlockEvent.CHANGE_INS_OUTS_ORDER));
            return true;
        }
        return false;
    }

    public boolean moveInDown(In in) {
        int index = ins.indexOf(in);
        // The last element or one not in the list returns false; otherwise it swaps with its
        // successor.
        if (index != ins.size() - 1 && index != -1) {
            ins.remove(in);
            ins.add(index + 1, in);
            blockChange.fireChanged(new BlockEvent(this, BlockEvent.CHANGE_INS_OUTS_ORDER));
            return true;
        }
        return false;
    }

    public void addOut(Out out) {
        // As with addIn, the out's name is not put into nameSpace here.
        outs.add(out);
        outAdd.fireChanged(new OutEvent(out, OutEvent.ADD));
    }

    public void pasteOut(Out out) {
        addName(out.name);
        outs.add(out);
        outAdd.fireChanged(new OutEvent(out, OutEvent.PASTE));
    }

    void removeOut(Out out) {
        removeName(out.name);
        outs.remove(out);
    }

    public boolean moveOutUp(Out out) {
        // Same rules as moveInUp, applied to outs.
        int index = outs.indexOf(out);
        if (index != 0 && index != -1) {
            outs.remove(out);
            outs.add(index - 1, out);
            blockChange.fireChanged(new BlockEvent(this, BlockEvent.CHANGE_INS_OUTS_ORDER));
            return true;
        }
        return false;
    }

    public boolean moveOutDown(Out out) {
        // Same rules as moveInDown, applied to outs.
        int index = outs.indexOf(out);
        if (index != outs.size() - 1 && index != -1) {
            outs.remove(out);
            outs.add(index + 1, out);
            blockChange.fireChanged(new BlockEvent(this, BlockEvent.CHANGE_INS_OUTS_ORDER));
            return true;
        }
        return false;
    }

    public void addBlockObject(BlockObject blockObject) {
        // A numeric suffix is always added, even if the bare name is free: names _1, _2, ... are
        // tried in turn, and because i is raised after each test the free one is i - 1. With AND_1
        // taken, "AND" becomes "AND_2".
        int i = 1;
        while (!nameCheck(blockObject.name + "_" + i++)) ;
        blockObject.name = blockObject.name + "_" + (i - 1);
        addName(blockObject.name);
        blockObjects.add(blockObject);
        blockObjectAdd.fireChanged(new BlockObjectEvent(blockObject, BlockObjectEvent.ADD));
        // The child count raised is that of the block returned by blockObject.getBlock().
        blockObject.getBlock().incChildCount();
    }

    public void pasteBlockObject(BlockObject blockObject) {
        // A pasted name is kept when free and changed only on a clash.
        if (!nameCheck(blockObject.name)) {
            int i= 1;
            int lastIndex = blockObject.name.lastIndexOf('_');
            if (lastIndex != -1) {
                try{
                    String tmpName = blockObject.name.substring(0, lastIndex+1);
                    // A trailing _number is counted up to the first free value: if "AND_2" clashes
                    // and AND_3 is free, the object becomes "AND_3".
                    int number = Integer.parseInt(blockObject.name.substring(lastIndex+1));

                    System.out.println(tmpName + (number+1) );
                    while (!nameCheck(tmpName + ++number)) ;
                    blockObject.name = tmpName + number;
                }catch (NumberFormatException e){
                    // A suffix after the last underscore that is not a number, e.g. "MY_X", falls
                    // back to appending _i below, giving "MY_X_1".
                    lastIndex = -1;
                }
            }
            if (lastIndex == -1){
            while (!nameCheck(blockObject.name + "_" + i++)) ;
                blockObject.name = blockObject.name + "_" + (i - 1);
            }
        }
        addName(blockObject.name);
        blockObjects.add(blockObject);
        logger.debug("Paste BlockObject elementa "+blockObject.name+" u blok "+name+" FC BlockObjectEvent.PASTE");
        blockObjectAdd.fireChanged(new BlockObjectEvent(blockObject, BlockObjectEvent.PASTE));
        blockObject.getBlock().incChildCount();
    }

    void removeBlockObject(BlockObject blockObject) {
        removeName(blockObject.name);
        blockObjects.remove(blockObject);
    }

    boolean moveBlockObjectUp(BlockObject blockObject, boolean toFront) {
        // Same bounds as isMoveableUp; toFront moves the object to index 0 instead of one step,
        // and either way CHANGE_BLOCK_OBJECTS_ORDER fires.
        int index = blockObjects.indexOf(blockObject);
        if (index != 0 && index != -1) {
            if (!toFront) {
                blockObjects.remove(blockObject);
                blockObjects.add(index - 1, blockObject);
            } else {
                // Removing by position, then inserting at 0, puts the object first.
                blockObjects.remove(index);
                blockObjects.add(0, blockObject);
            }
            blockChange.fireChanged(new BlockEvent(this, BlockEvent.CHANGE_BLOCK_OBJECTS_ORDER));
            return true;
        }
        return false;
    }

    boolean moveBlockObjectDown(BlockObject blockObject, boolean toBack) {
        int index = blockObjects.indexOf(blockObject);
        // Same bounds as isMoveableDown; toBack appends the object at the end instead of moving
        // one step.
        if (index != blockObjects.size() - 1 && index != -1) {
            if (!toBack) {
                blockObjects.remove(blockObject);
                blockObjects.add(index + 1, blockObject);
            } else {
                blockObjects.remove(index);
                blockObjects.add(blockObject);
            }
            blockChange.fireChanged(new BlockEvent(this, BlockEvent.CHANGE_BLOCK_OBJECTS_ORDER));
            return true;
        }
        return false;
    }

    /**
     * Checks the same bounds as moveBlockObjectDown without moving anything.
     */
    boolean isMoveableDown(BlockObject blockObject) {
        int index = blockObjects.indexOf(blockObject);
        if (index != blockObjects.size() - 1 && index != -1) {
            return true;
        }
        return false;
    }

    /**
     * Checks the same bounds as moveBlockObjectUp without moving anything.
     */
    boolean isMoveableUp(BlockObject blockObject) {
        int index = blockObjects.indexOf(blockObject);
        if (index != 0 && index != -1) {
            return true;
        }
        return false;
    }

    /**
     * The size comes in as height, width but goes to the event as width, height; if either is 0
     * the event carries no size.
     */
    public void addComment(Comment comment, int height, int width) {
        comments.add(comment);
        if (height != 0 && width != 0) {
            commentAdd.fireChanged(new CommentEvent(comment, width, height, CommentEvent.ADD));
        } else {
            commentAdd.fireChanged(new CommentEvent(comment, CommentEvent.ADD));
        }
    }

    public void pasteComment(Comment comment, int commentWidth, int commentHeight) {
        // Unlike addComment, the size is always passed, even when zero.
        comments.add(comment);
        commentAdd.fireChanged(new CommentEvent(comment, commentWidth, commentHeight, CommentEvent.PASTE));
    }

    void removeComment(Comment comment) {
        comments.remove(comment);
    }

    public void addConstant(Constant constant) {
        // Constants are not named, so nameSpace is not touched.
        constants.add(constant);
        constantAdd.fireChanged(new ConstantEvent(constant, ConstantEvent.ADD));
    }

    public void pasteConstant(Constant constant) {
        constants.add(constant);
        constantAdd.fireChanged(new ConstantEvent(constant, ConstantEvent.PASTE));
    }

    void removeConstant(Constant constant) {
        constants.remove(constant);
    }

    public void addParameter(BlockParameter parameter) {
        // Same suffix scheme as addBlockObject: a parameter named "P" with P_1 free becomes "P_1".
        int i = 1;
        while (!nameCheck(parameter.name + "_" + i++)) ;
        parameter.name = parameter.name + "_" + (i - 1);
        addName(parameter.name);
        parameters.add(parameter);
        parameterAdd.fireChanged(new ParamEvent(parameter, ParamEvent.ADD));
    }

    /**
     * Drops the name and the list entry without firing an event.
     */
    public void removeParameter(BlockParameter parameter) {
        removeName(parameter.name);
        parameters.remove(parameter);
    }


    public BlockParameter findBlockParameterEquals(BlockParameter parameter) {
        // Returns the first parameter equal to the argument by BlockParameter.equals, or null.
        for (BlockParameter tmpParam : parameters) {
            if (parameter.equals(tmpParam)) return tmpParam;
        }
        return null;
    }

    public List<Parameter> getParameters() {
        // A new list each call: the block's own parameters first, then each block object's
        // parameters in block-object order.
        List<Parameter> list = new LinkedList<Parameter>();
        list.addAll(parameters);
        for (BlockObject bo : blockObjects) {
            list.addAll(bo.getParameters());
        }
        return list;
    }

    public void addLocal(Local local) {
        // Locals get no name check and no event.
        locals.add(local);
    }

    public ArrayList<In> getIns() {
        // These getters return the live lists, so changes through them skip nameSpace and every
        // event.
        return ins;
    }

    public ArrayList<Out> getOuts() {
        return outs;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public ArrayList<Constant> getConstants() {
        return constants;
    }

    public ArrayList<BlockObject> getBlockObjects() {
        return blockObjects;
    }

    public ArrayList<Local> getLocals() {
        return locals;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<BlockParameter> getBlockParameters(){
        return parameters;
    }

    public boolean equals(Object obj) {
        // Blocks are equal when their names match; a non-Block argument throws ClassCastException
        // at the cast.
        Block block = (Block) obj;
        return name.equals(block.getName());
    }

    public boolean isUseable() {
        // With maxUseCount 2, one child gives true and two give false; 0 allows any number.
        return (maxUseCount== 0 || childCount<maxUseCount);
    }

    public int getBlockType(){
        return BLOCK;
    }
}
