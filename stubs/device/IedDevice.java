/*
 * Each getter builds fresh memento objects on every call from hard-coded names, so the returned
 * lists are never shared between calls. All library and protection blocks go through the helper
 * block, which derives the prototype, init and update code strings from the block name alone and
 * gives all inputs one data type and all outputs another.
 */
package device;

import app.moduls.iedpro.model.blockEditor.BlockParameterMemento;
import app.moduls.iedpro.model.blockEditor.InMemento;
import app.moduls.iedpro.model.blockEditor.OutMemento;
import app.moduls.iedpro.model.blockEditor.lib.LibBlockMemento;
import app.moduls.iedpro.model.blockEditor.lib.PrimitiveLibMemento;
import app.moduls.iedpro.model.params.Params;
import app.moduls.iedpro.model.protFunctions.ProtFunctionMemento;
import app.moduls.iedpro.model.symbolTable.SymbolMemento;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IED (the protection device), which these machines lack. It hands the editor
 * a fixed description of a small device: its I/O points as symbols, its primitive library of
 * logic blocks and its protection functions.
 */
public class IedDevice {

	private static final int DIGITAL = 0;
	private static final int ANALOG = 6;

	/**
	 * The device's I/O points: digital inputs I0.0..I0.3, analog inputs IW0 and IW1 and outputs
	 * Q0.0..Q0.3. The last input has no symbol name yet, so it is not valid.
	 */
	public List<SymbolMemento> getSymbols() {
		List<SymbolMemento> symbols = new ArrayList<SymbolMemento>();
		String[] inNames = { "BREAKER_CLOSED", "BREAKER_OPEN", "REMOTE", null };
		for (int i = 0; i < inNames.length; i++) {
			symbols.add(new SymbolMemento(i, "I0." + i, "I0." + i, inNames[i], 0, DIGITAL));
		}
		symbols.add(new SymbolMemento(4, "IW0", "IW0", "CURRENT_L1", 0, ANALOG));
		symbols.add(new SymbolMemento(5, "IW1", "IW1", "VOLTAGE_L1", 0, ANALOG));
		String[] outNames = { "TRIP", "CLOSE", "ALARM", "LED_1" };
		for (int i = 0; i < outNames.length; i++) {
			symbols.add(new SymbolMemento(i, "Q0." + i, "Q0." + i, outNames[i], 1, DIGITAL));
		}
		return symbols;
	}

	/**
	 * The primitive library: AND and OR with two inputs, NOT, and an on-delay timer with its
	 * time as a parameter.
	 */
	public PrimitiveLibMemento getPrimitiveLib() {
		PrimitiveLibMemento lib = new PrimitiveLibMemento("LOGIC");
		lib.add(block("AND", 0, new String[] { "IN1", "IN2" }, DIGITAL, new String[] { "OUT" }, DIGITAL));
		lib.add(block("OR", 0, new String[] { "IN1", "IN2" }, DIGITAL, new String[] { "OUT" }, DIGITAL));
		lib.add(block("NOT", 0, new String[] { "IN" }, DIGITAL, new String[] { "OUT" }, DIGITAL));
		LibBlockMemento timer = block("TON", 0, new String[] { "IN" }, DIGITAL, new String[] { "Q" }, DIGITAL);
		timer.add(new BlockParameterMemento(ANALOG, "PT", "100", "ms"));
		lib.add(timer);
		return lib;
	}

	/**
	 * The protection functions: overcurrent, undervoltage and breaker failure, each usable once.
	 */
	public List<ProtFunctionMemento> getProtFunctions() {
		List<ProtFunctionMemento> functions = new ArrayList<ProtFunctionMemento>();
		LibBlockMemento overcurrent = block("PTOC", 1, new String[] { "I" }, ANALOG,
				new String[] { "START", "TRIP" }, DIGITAL);
		overcurrent.add(new BlockParameterMemento(ANALOG, "I_SET", "1.2", "In"));
		overcurrent.add(new BlockParameterMemento(ANALOG, "T_SET", "300", "ms"));
		functions.add(new ProtFunctionMemento(overcurrent, new Params()));
		LibBlockMemento undervoltage = block("PTUV", 1, new String[] { "U" }, ANALOG,
				new String[] { "TRIP" }, DIGITAL);
		undervoltage.add(new BlockParameterMemento(ANALOG, "U_SET", "0.8", "Un"));
		functions.add(new ProtFunctionMemento(undervoltage, new Params()));
		LibBlockMemento breakerFailure = block("RBRF", 1, new String[] { "START", "CB_CLOSED" }, DIGITAL,
				new String[] { "TRIP" }, DIGITAL);
		breakerFailure.add(new BlockParameterMemento(ANALOG, "T_BF", "150", "ms"));
		functions.add(new ProtFunctionMemento(breakerFailure, new Params()));
		return functions;
	}

	private static LibBlockMemento block(String name, int maxUseCount, String[] ins, int inType,
			String[] outs, int outType) {
		LibBlockMemento block = new LibBlockMemento();
		block.setName(name);
		block.setMaxUseCount(maxUseCount);
		block.setFunctionPrototype("void " + name + "_update(" + name + "_t *self)");
		block.setInitCode(name + "_init(&self);");
		block.setUpdateFunctionCode(name + "_update(&self);");
		for (String inName : ins) {
			InMemento in = new InMemento();
			in.setName(inName);
			in.setDataType(inType);
			block.add(in);
		}
		for (String outName : outs) {
			OutMemento out = new OutMemento();
			out.setName(outName);
			out.setDataType(outType);
			block.add(out);
		}
		return block;
	}
}
