package app.moduls.iedpro.model.params;

/**
 * The settings of a protection function, handed over with its description and kept by
 * ProtFunction.
 */
public class Params {
}
