/*
 * Exercises SymbolTable loaded from SymbolMementos, the In and Out elements bound to its symbols,
 * and the naming of M symbols. Each test gets a fresh table holding inputs I10, I2 and I3 and
 * output Q0. The in and out helpers create an element on main bound to a symbol and add it to
 * main, so the effects of renaming, clearing or removing a symbol can be seen in main's lists.
 * Replacing the table with setMemento also removes the elements bound to symbols that are no
 * longer present.
 */
package app.moduls.iedpro.model.symbolTable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.moduls.iedpro.model.blockEditor.Block;
import app.moduls.iedpro.model.blockEditor.CFCModel;
import app.moduls.iedpro.model.blockEditor.In;
import app.moduls.iedpro.model.blockEditor.Out;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The symbol table and the ins and outs bound to its symbols.
 */
class SymbolTableTest {

    private SymbolTable table = new SymbolTable();
    /**
     * A standalone block is enough here, since the helpers add elements to it directly and no main
     * block is needed.
     */
    private Block main = new Block(new CFCModel());

    SymbolTableTest() {
        table.setMemento(List.of(
                new SymbolMemento(0, "I10", "in10", "Start", 0, 0),
                new SymbolMemento(1, "I2", "in2", null, 0, 0),
                new SymbolMemento(2, "I3", "in3", "Level", 0, 6),
                new SymbolMemento(0, "Q0", "q0", "Trip", 1, 0)));
    }

    private static String names(List<Symbol> symbols) {
        return symbols.stream().map(Symbol::getRealName).collect(Collectors.joining(","));
    }

    private In in(Symbol symbol) {
        In in = new In(main, symbol);
        main.addIn(in);
        return in;
    }

    private Out out(Symbol symbol) {
        Out out = new Out(main, symbol);
        main.addOut(out);
        return out;
    }

    @Test
    void symbolTable() throws Exception {
        // Indexes sort numerically by real name: the memento order I10, I2, I3 becomes I2, I3,
        // I10, whereas plain string order would put I10 before I2.
        assertEquals("I2,I3,I10,Q0", names(List.of(table.getSymbolWithIndex(0), table.getSymbolWithIndex(1),
                table.getSymbolWithIndex(2), table.getSymbolWithIndex(3))));
        assertEquals("I3,I10,Q0", names(table.getAllValidSymbol()));
        assertEquals("I10,Q0", names(table.getAllValidDigitalSymbol()));
        assertEquals("I3", names(table.getAllValidAnalogSymbol()));
        Symbol level = table.getSymbolWithRealName("I3");
        // The next ready input after I3 is I10, and after I10 the search wraps to the input at
        // index 0.
        assertSame(table.getSymbolWithRealName("I10"), table.getNextReadyISymbol(level));
        assertSame(table.getISymbolWithIndex(0), table.getNextReadyISymbol(table.getSymbolWithRealName("I10")));

        // The new output is numbered after the existing Q0, giving Q1.
        table.addNewSymbol(1, "Q", "Close");
        assertEquals("Close", table.getSymbolWithRealName("Q1").getSymbolName());
        Symbol trip = table.getSymbolWithRealName("Q0");
        // Binding an Out names it after the symbol, sets the symbol's status to 2, leaves Q1 as
        // the only unused output and copies the physical address.
        Out out = out(trip);
        assertEquals("Trip", out.getName());
        assertEquals(2, trip.getStatus());
        assertEquals("Q1", names(table.getUnusedOMSymbolsWith(null)));
        assertEquals("Q1", table.getFirstUnusedOMSymbol().getRealName());
        assertEquals("q0", out.getPhysicalAddress());

        table.addMSymbol();
        table.addMSymbol();
        // Renaming MX1 to MD7 frees MX1, so the third addMSymbol takes MX1 again, and the index
        // order becomes MX1, MX2, MD7.
        table.setRealNameOfMSymbol(0, "MD7");
        table.addMSymbol();
        assertEquals("MX1,MX2,MD7", names(List.of(table.getMSymbolWithIndex(0),
                table.getMSymbolWithIndex(1), table.getMSymbolWithIndex(2))));
        Symbol md = table.getMSymbolWithIndex(2);
        md.setSymbolName("Counter");
        assertEquals(6, md.getType());
        assertEquals("/*Counter*/*(INT32*)(M_START+2028)", in(md).getPhysicalAddress());

        In start = in(table.getSymbolWithRealName("I10"));
        // Renaming a symbol renames the In bound to it.
        table.getSymbolWithRealName("I10").setSymbolName("Run");
        assertEquals("Run", start.getName());
        // The new memento keeps only I3, so start, bound to I10, and out, bound to Q0, are removed
        // from main.
        table.setMemento(List.of(new SymbolMemento(0, "I3", "in3", "Level", 0, 6)));
        assertEquals(1, table.getISymbolCount());
        assertFalse(main.getIns().contains(start));
        assertEquals(0, table.getOSymbolCount());
        assertFalse(main.getOuts().contains(out));
        table.setMemento(List.of(new SymbolMemento(0, "Q5", "q5", "Open", 1, 0)));
        // With no input symbols left, there is no next ready one.
        assertNull(table.getNextReadyISymbol(level));
    }

    @Test
    void setRealNameOfMSymbolRefusals() throws Exception {
        table.addMSymbol();
        table.addMSymbol();
        // Each candidate is refused, and MX2 in particular because the second symbol already uses
        // it. The name is passed as the assertion message so a failure shows which one passed.
        for (String name : List.of("MX", "QX1", "MX2", "MXa", "MX501", "MY1")) {
            assertThrows(MPRealNameException.class, () -> table.setRealNameOfMSymbol(0, name), name);
        }
        // A symbol may keep its own current name.
        table.setRealNameOfMSymbol(0, "MX1");
        assertEquals("MX1", table.getMSymbolWithIndex(0).getRealName());
    }

    @Test
    void boundInsAndOutsFollowTheirSymbol() throws Exception {
        Symbol level = table.getSymbolWithRealName("I3");
        // Start is already used by I10, so the duplicate is refused.
        assertThrows(DuplicateSymbolNameException.class, () -> level.setSymbolName("Start"));
        In in = in(level);
        // Clearing the symbol name sets its status to 0 and removes the In bound to it.
        level.setSymbolName(null);
        assertEquals(0, level.getStatus());
        assertFalse(main.getIns().contains(in));

        Symbol trip = table.getSymbolWithRealName("Q0");
        in(trip);
        out(trip);
        // Removing a symbol takes it out of the table, removes every In and Out bound to it and
        // leaves its status at 1.
        trip.remove();
        assertNull(table.getSymbolWithRealName("Q0"));
        assertTrue(main.getIns().isEmpty() && main.getOuts().isEmpty());
        assertEquals(1, trip.getStatus());
    }
}
