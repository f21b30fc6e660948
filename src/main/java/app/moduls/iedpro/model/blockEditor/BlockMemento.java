/*
 * Carries a block's copied data for paste: name, use limit, description and the mementos of its
 * ins, outs, parameters and locals, filled through the setters and the overloaded add methods. The
 * memento constructor of Block rebuilds the ins, outs, parameters and locals in the order they
 * were added here.
 */
package app.moduls.iedpro.model.blockEditor;

import java.util.LinkedList;
import java.util.List;

public class BlockMemento {

    protected String name;
    protected int maxUseCount;
    protected String description;

    protected List<InMemento> ins = new LinkedList<InMemento>();
    protected List<OutMemento> outs = new LinkedList<OutMemento>();
    protected List<BlockParameterMemento> blockParameters = new LinkedList<BlockParameterMemento>();
    protected List<LocalMemento> locals = new LinkedList<LocalMemento>();


    public void setName(String name) {
        this.name = name;
    }

    public void setMaxUseCount(int maxUseCount) {
        this.maxUseCount = maxUseCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Each add overload is picked by the memento's static type and appends to its own list.
     */
    public void add(InMemento inMemento) {
        ins.add(inMemento);
    }

    public void add(OutMemento outMemento) {
        outs.add(outMemento);
    }

    public void add(BlockParameterMemento blockParameterMemento) {
        blockParameters.add(blockParameterMemento);
    }

    public void add(LocalMemento localMemento) {
        locals.add(localMemento);
    }

    public String getName() {
        return name;
    }

    /**
     * Counts the in mementos added so far, as getOutsNumber does for outs.
     */
    public int getInsNumber() {
        return ins.size();
    }

    public int getOutsNumber() {
        return outs.size();
    }

    public List<InMemento> getIns() {
        return ins;
    }

    public List<OutMemento> getOuts() {
        return outs;
    }
}
