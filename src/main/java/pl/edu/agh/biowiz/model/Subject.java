/*
 * Named item describing a subject by a description, a gender and age and height ranges, built
 * directly or through two factories that fill placeholder values. Only the description is
 * null-checked here, while the id and name go to the parent constructor.
 */
package pl.edu.agh.biowiz.model;

import com.google.common.base.MoreObjects;

import java.util.Objects;
import java.util.UUID;

import pl.edu.agh.biowiz.model.attribute.Gender;
import pl.edu.agh.biowiz.model.attribute.ValueRange;
import pl.edu.agh.biowiz.model.nls.Nls;

public class Subject extends NamedItem {
    private final String description;
    private final Gender gender;
    private final ValueRange age;
    private final ValueRange height;

    public Subject(UUID id, String name, String description, Gender gender, ValueRange age, ValueRange height) {
        super(id, name);
        this.description = Objects.requireNonNull(description);
        this.gender = gender;
        this.age = age;
        this.height = height;
    }

    /**
     * Each call draws a fresh random UUID, so two empty subjects get distinct ids; the name is the
     * resource bundle's "UnknownPerson" entry and both ranges have empty bounds.
     */
    public static Subject empty() {
        return new Subject(UUID.randomUUID(),
                Nls.fetchResourceBundle().getString("UnknownPerson"),
                "",
                Gender.UNKNOWN,
                new ValueRange("", ""),
                new ValueRange("", ""));
    }

    /**
     * Same placeholders as empty(), but with the caller's name instead of the bundle lookup.
     */
    public static Subject emptyWithName(String name) {
        return new Subject(UUID.randomUUID(),
                name,
                "",
                Gender.UNKNOWN,
                new ValueRange("", ""),
                new ValueRange("", ""));
    }

    public String getDescription() {
        return description;
    }

    public Gender getGender() {
        return gender;
    }

    public ValueRange getAge() {
        return age;
    }

    public ValueRange getHeight() {
        return height;
    }

    @Override
    public String toString() {
        // Shows only the name, giving a form like Subject{name}.
        return MoreObjects.toStringHelper(this)
                .addValue(getName())
                .toString();
    }
}
