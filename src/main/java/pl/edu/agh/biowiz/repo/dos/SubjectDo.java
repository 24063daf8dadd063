/*
 * Persisted subject with id, name, description, gender and two ValueRangeDo values for age and
 * height. The public constructor throws NullPointerException on a null description and accepts
 * null for the rest. An instance from the private constructor starts with every field null.
 * Equality covers all six fields, with the enum compared by identity, so two records with one id
 * but different names are not equal.
 */
package pl.edu.agh.biowiz.repo.dos;

import java.util.Objects;
import java.util.UUID;

import pl.edu.agh.biowiz.model.attribute.Gender;

/**
 * Persisted subject. Only the description is null-checked, as in the model.
 */
public class SubjectDo {

    private UUID id;
    private String name;
    private String description;
    private Gender gender;
    private ValueRangeDo age;
    private ValueRangeDo height;

    private SubjectDo() {
        // for object mapping
    }

    public SubjectDo(UUID id, String name, String description, Gender gender, ValueRangeDo age, ValueRangeDo height) {
        this.id = id;
        this.name = name;
        // A null description fails here, before any field after it is set.
        this.description = Objects.requireNonNull(description);
        this.gender = gender;
        this.age = age;
        this.height = height;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Gender getGender() {
        return gender;
    }

    public ValueRangeDo getAge() {
        return age;
    }

    public ValueRangeDo getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SubjectDo that = (SubjectDo) o;
        return Objects.equals(id, that.id) &&
                Objects.equals(name, that.name) &&
                Objects.equals(description, that.description) &&
                gender == that.gender &&
                Objects.equals(age, that.age) &&
                Objects.equals(height, that.height);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, description, gender, age, height);
    }
}
