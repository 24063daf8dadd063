/*
 * Gender values a subject can carry, with UNKNOWN among them.
 */
package pl.edu.agh.biowiz.model.attribute;

public enum Gender {
    MALE, FEMALE, UNKNOWN
}
