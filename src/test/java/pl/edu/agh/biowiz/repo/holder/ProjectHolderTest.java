/*
 * Checks that an edit made while a background store is walking the media items waits for that
 * store instead of changing the list under it. A serializer subclass slows its walk and records
 * any ConcurrentModificationException, then writes normally. The test then reads the file back and
 * expects both items.
 */
package pl.edu.agh.biowiz.repo.holder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.edu.agh.biowiz.common.DelayedActionExecutor;
import pl.edu.agh.biowiz.model.Project;
import pl.edu.agh.biowiz.model.media.ImageMediaItem;
import pl.edu.agh.biowiz.repo.dos.MediaItemDo;
import pl.edu.agh.biowiz.repo.dos.ProjectDo;

class ProjectHolderTest {

    @TempDir
    Path dir;

    /**
     * Volatile because the store thread writes it and the test thread reads it.
     */
    private volatile RuntimeException storeFailure;

    @Test
    void editsWaitForARunningBackgroundStore() throws InterruptedException {
        CountDownLatch storing = new CountDownLatch(1);
        // Walks the media items slowly, as a large project would, before writing them.
        ProjectSerializer serializer = new ProjectSerializer() {
            @Override
            public boolean store(String path, ProjectDo project) {
                try {
                    for (MediaItemDo item : project.getMediaItems()) {
                        // Counts down on the first item, telling the test that the walk is under
                        // way.
                        storing.countDown();
                        TimeUnit.MILLISECONDS.sleep(300);
                    }
                } catch (ConcurrentModificationException e) {
                    storeFailure = e;
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Writes through the real serializer after the walk, so the file can be read back
                // below.
                return super.store(path, project);
            }
        };
        ProjectHolder holder = new ProjectHolder(serializer, new DelayedActionExecutor());
        String location = dir.resolve("project.json").toString();
        holder.newProject(new Project(location, "name", "", new Date()));

        holder.addMediaItem(item());
        assertTrue(storing.await(5, TimeUnit.SECONDS));
        // Added while the first store is still asleep inside its walk; a change to the list during
        // the walk would surface as the exception caught above.
        holder.addMediaItem(item());
        // Lets the store of the second edit run too.
        Thread.sleep(1500);

        assertNull(storeFailure);
        // Both items reach the file, so the second edit was stored too.
        assertEquals(2, serializer.read(location).get().getMediaItems().size());
    }

    private static ImageMediaItem item() {
        return new ImageMediaItem(UUID.randomUUID(), "image", "/a/image.png", "/a", "h1", "", null);
    }
}
