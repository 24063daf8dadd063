package pl.edu.agh.biowiz.model;

/**
 * Which face or pattern library a piece of data belongs to, and which face library runs: PW, NASK,
 * both together, or none.
 */
public enum LibraryType {
    PW, NASK, PATTERN, PW_NASK, NONE
}
