/*
 * Reads and writes a project data object as JSON in a file through one Jackson mapper. Failure is
 * reported as a false or empty result plus a logged error, not as an exception. The mapper is
 * built with default typing, so type ids are written into the JSON and checked against an allow
 * list when read.
 */
package pl.edu.agh.biowiz.repo.holder;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.jsontype.BasicPolymorphicTypeValidator;
import com.fasterxml.jackson.databind.jsontype.PolymorphicTypeValidator;

import java.io.File;
import java.io.IOException;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import pl.edu.agh.biowiz.repo.dos.ProjectDo;

@Service
class ProjectSerializer {
    private static final Logger LOG = LoggerFactory.getLogger(ProjectSerializer.class);

    private final ObjectMapper mapper = createObjectMapper();

    public boolean store(String path, ProjectDo project) {
        try {
            mapper.writeValue(new File(path), project);
            LOG.info(String.format("Properly saved project in location: %s", path));
            // True only when the whole write finished without an IOException.
            return true;
        } catch (IOException e) {
            LOG.error("Failed to write project object", e);
            return false;
        }
    }

    public Optional<ProjectDo> read(String path) {
        Optional<ProjectDo> result = Optional.empty();
        try {
            // Any IOException, such as a missing file or malformed JSON, leaves the result empty.
            result = Optional.of(mapper.readValue(new File(path), ProjectDo.class));
            LOG.info(String.format("Properly read project from location: %s", path));
        } catch (IOException e) {
            LOG.error("Failed to read project object", e);
        }
        return result;
    }

    private static ObjectMapper createObjectMapper() {
        final ObjectMapper objectMapper = new ObjectMapper();
        // On read, a subtype is accepted only when its class name starts with one of these
        // prefixes or it is an array type; other type ids in the JSON are rejected.
        final PolymorphicTypeValidator typeValidator = BasicPolymorphicTypeValidator.builder()
                .allowIfSubType("pl.edu.agh.biowiz.")
                .allowIfSubType("java.util.")
                .allowIfSubType("java.lang.")
                .allowIfSubTypeIsArray()
                .build();
        // Adds type ids for values declared as Object or as a non-concrete type, so the files must
        // be read by a mapper with the same setting.
        objectMapper.activateDefaultTyping(typeValidator);
        return objectMapper;
    }

}
