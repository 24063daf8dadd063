package pl.edu.agh.biowiz.model;

/**
 * Which face or pattern library a piece of data belongs to.
 */
public enum LibraryType {
    PW, NASK, PATTERN
}
