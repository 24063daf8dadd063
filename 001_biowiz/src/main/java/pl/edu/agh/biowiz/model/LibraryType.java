package pl.edu.agh.biowiz.model;

/**
 * Selects which face library runs: PW, NASK, both together, or none.
 */
public enum LibraryType {
    PW, NASK, PW_NASK, NONE
}
