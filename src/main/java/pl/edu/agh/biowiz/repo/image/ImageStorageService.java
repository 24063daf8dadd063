/*
 * Stores, loads and deletes per-mark BMP images in a ".img" directory next to the current
 * project's location file, for example project location /data/p/proj.bw gives
 * /data/p/.img/<markId>.bmp. Every path comes from imagePath, so each public call needs
 * ProjectHolder to hold a project, or checkState throws IllegalStateException. Disk failures in
 * store and remove are logged and reported as false, not thrown.
 */
package pl.edu.agh.biowiz.repo.image;

import com.google.common.base.Preconditions;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import javafx.scene.image.Image;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pl.edu.agh.biowiz.model.Project;
import pl.edu.agh.biowiz.repo.holder.ProjectHolder;

@Service
public class ImageStorageService {

	private static final Logger LOG = LoggerFactory.getLogger(ImageStorageService.class);

	private static final String IMG_DIRECTORY = ".img";

	private static final String FORMAT_BMP = "bmp";

	private final ProjectHolder projectHolder;

	@Autowired
	public ImageStorageService(ProjectHolder projectHolder) {
		this.projectHolder = projectHolder;
	}

	public boolean store(UUID markId, BufferedImage image) {
		Objects.requireNonNull(markId);
		Objects.requireNonNull(image);
		boolean result = false;
		try {
			final Path filePath = Paths.get(imagePath(markId));
			// Creates the missing .img directory on the first store; createDirectories does
			// nothing if it already exists.
			Files.createDirectories(filePath.getParent());
			// premultiplied alpha images are converted to plain BGR before writing as BMP
			if (image.getType() == BufferedImage.TYPE_INT_ARGB_PRE) {
				// The converted copy starts all black, so transparent pixels are composited onto
				// black.
				result = writeToDisc(markId, convertBuffered(image));
			} else {
				result = writeToDisc(markId, image);
			}
		} catch (final IOException e) {
			// Only IOException is caught; an IllegalStateException from imagePath propagates to
			// the caller.
			LOG.error("Failed to store mark image to path: " + imagePath(markId), e);
		}
		return result;
	}

	private boolean writeToDisc(UUID markId, BufferedImage image) throws IOException {
		// ImageIO.write returns false when no BMP writer accepts the image, so store can return
		// false without any exception.
		return ImageIO.write(image, FORMAT_BMP, new File(imagePath(markId)));
	}


	private BufferedImage convertBuffered(BufferedImage image) {
		final BufferedImage convertedImg = new BufferedImage(image.getWidth(),
				image.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
		final Graphics graphics = convertedImg.getGraphics();
		// A null observer is fine because a BufferedImage source is drawn completely within this
		// call.
		graphics.drawImage(image, 0, 0, null);
		graphics.dispose();
		return convertedImg;
	}

	public Optional<Image> read(UUID markImageId) {
		final File imageFile = new File(imagePath(markImageId));
		// A missing file gives an empty Optional; a file that exists but is unreadable still
		// yields an Image.
		if (imageFile.exists()) {
			return Optional.of(
					new Image(imageFile.toURI().toString()));
		} else {
			LOG.error("Missing store mark image: " + imageFile.getPath());
			return Optional.empty();
		}
	}

	public boolean remove(UUID markId) {
		try {
			// Returns false when no file existed, as well as when deletion failed.
			return Files.deleteIfExists(Paths.get(imagePath(markId)));
		} catch (final IOException e) {
			LOG.error("Failed to delete mark image from path: " + imagePath(markId));
			return false;
		}
	}

	private String imagePath(UUID faceMarkId) {
		final Optional<Project> project = projectHolder.getProject();
		Preconditions.checkState(project.isPresent());
		return new StringBuilder()
				.append(new File(project.get().getLocation()).getParent())
				.append(File.separator)
				.append(IMG_DIRECTORY)
				.append(File.separator)
				.append(faceMarkId)
				.append(".")
				.append(FORMAT_BMP)
				.toString();
	}

}
