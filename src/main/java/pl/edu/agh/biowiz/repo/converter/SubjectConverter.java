/*
 * Converts subjects between domain and storage form. It copies the id, name, description and
 * gender directly and rebuilds the age and height ranges through the ValueRange helpers. Reading
 * works on whole lists, while writing works on one subject at a time.
 */
package pl.edu.agh.biowiz.repo.converter;

import java.util.List;
import java.util.stream.Collectors;

import pl.edu.agh.biowiz.model.Subject;
import pl.edu.agh.biowiz.model.attribute.ValueRange;
import pl.edu.agh.biowiz.repo.dos.SubjectDo;
import pl.edu.agh.biowiz.repo.dos.ValueRangeDo;

public final class SubjectConverter {

    private SubjectConverter() {
        // static methods only
    }

    public static List<Subject> toSubjects(List<SubjectDo> subjects) {
        return subjects.stream()
                       .map(SubjectConverter::toSubject)
                       .collect(Collectors.toList());
    }

    /**
     * toValueRangeDo reads the bounds of both age and height, so neither range may be null here.
     */
    public static SubjectDo toSubjectDo(Subject subject) {
        return new SubjectDo(subject.getId(),
                             subject.getName(),
                             subject.getDescription(),
                             subject.getGender(),
                             toValueRangeDo(subject.getAge()),
                             toValueRangeDo(subject.getHeight()));
    }

    private static Subject toSubject(SubjectDo subject) {
        return new Subject(subject.getId(),
                           subject.getName(),
                           subject.getDescription(),
                           subject.getGender(),
                           toValueRange(subject.getAge()),
                           toValueRange(subject.getHeight()));
    }

    /**
     * Copies both bounds as given, so an age range of 20 to 30 is stored as from 20 and to 30.
     */
    private static ValueRangeDo toValueRangeDo(ValueRange valueRange) {
        return new ValueRangeDo(valueRange.getFrom(), valueRange.getTo());
    }

    /**
     * The inverse of toValueRangeDo, and the stored object must not be null.
     */
    private static ValueRange toValueRange(ValueRangeDo valueRangeDo) {
        return new ValueRange(valueRangeDo.getFrom(), valueRangeDo.getTo());
    }
}
