/*
 * Checks two model rules: the FaceMark constructor rejects PW face data that has a descriptor but
 * no detected face, and an empty Subject takes its name from the UnknownPerson entry of the model
 * messages bundle.
 */
package pl.edu.agh.biowiz.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Optional;
import java.util.ResourceBundle;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import pl.edu.agh.biowiz.model.facedata.NaskFaceData;
import pl.edu.agh.biowiz.model.facedata.PwFaceData;
import pl.edu.agh.biowiz.model.mark.FaceMark;
import pl.edu.agh.biowiz.model.mark.ImageRectangle;
import pl.edu.agh.biowiz.model.profile.PwFaceDescriptor;

class ModelRulesTest {

    @Test
    void faceMarkRefusesDescriptorWithoutDetectedFace() {
        PwFaceData descriptorOnly = new PwFaceData(Optional.empty(), Optional.of(new PwFaceDescriptor(new float[]{1}, 1)));
        assertThrows(IllegalArgumentException.class, () -> new FaceMark(UUID.randomUUID(), UUID.randomUUID(), UUID.randomUUID(),
                new ImageRectangle(0, 0, 1, 1), descriptorOnly, NaskFaceData.empty(), "", null, true, 0));
    }

    @Test
    void emptySubjectIsNamedFromTheBundle() {
        // The expected name is read from the bundle for the default locale, not written out, so
        // the test holds in any locale the bundle resolves to.
        String unknown = ResourceBundle.getBundle("pl.edu.agh.biowiz.model.messages").getString("UnknownPerson");
        assertEquals(unknown, Subject.empty().getName());
    }
}
