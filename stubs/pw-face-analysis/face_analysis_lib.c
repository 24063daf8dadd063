/*
 * Stand-in for the native PW face analysis library (libface_analysis_lib.so), which cannot be had
 * here. It is not the real detector: it implements only the functions that PwFaceAnalysisLib
 * calls, with the struct layouts of FaceAnalysisDll, and computes every answer from the 8-bit
 * grayscale bitmap it is given:
 * - a face is the bounding box of a 4-connected region of dark pixels (below 128) at least
 *   8 pixels wide and 8 high, in the order its first pixel is met scanning rows from the top;
 * - the points of a face are the four corners of its rectangle;
 * - a descriptor is the mean brightness (0 to 1) of the 4 x 4 grid cells of the points' box,
 *   its quality the largest cell less the smallest;
 * - two descriptors compare at 1 / (1 + their Euclidean distance).
 * Built by the Maven build into target/models/pw/bin/linux64/libface_analysis_lib.so.
 */
#include <math.h>
#include <stdint.h>
#include <stdlib.h>

#define DARK_BELOW 128
#define MIN_FACE_SIDE 8
#define GRID 4

typedef struct {
    int size;
    float quality;
    float *descriptor;
} FaceDescriptor;

typedef struct {
    int count;
    int *xCoordinates;
    int *yCoordinates;
    int fitScore;
} FacePointsContainer;

typedef struct {
    int x;
    int y;
    int width;
    int height;
} FaceRectangle;

typedef struct {
    int faceCount;
    int *xCoordinates;
    int *yCoordinates;
    int *widths;
    int *heights;
} FaceRectanglesContainer;

typedef struct {
    int faceCount;
    FacePointsContainer *pointsContainers;
    FaceRectangle *faceRectangles;
} FacesPointsAndRectanglesContainer;

typedef struct {
    int useGpu;
} FaceAnalyser;

FacePointsContainer *CreateFacePointsContainer(void) {
    return calloc(1, sizeof(FacePointsContainer));
}

void DeleteFacePointsContainer(FacePointsContainer *container) {
    if (container != NULL) {
        free(container->xCoordinates);
        free(container->yCoordinates);
        free(container);
    }
}

FaceDescriptor *CreateFaceDescriptor(void) {
    return calloc(1, sizeof(FaceDescriptor));
}

void DeleteFaceDescriptor(FaceDescriptor *descriptor) {
    if (descriptor != NULL) {
        free(descriptor->descriptor);
        free(descriptor);
    }
}

FaceRectanglesContainer *createFaceRectanglesContainer(void) {
    return calloc(1, sizeof(FaceRectanglesContainer));
}

static void clearFaceRectangles(FaceRectanglesContainer *container) {
    free(container->xCoordinates);
    free(container->yCoordinates);
    free(container->widths);
    free(container->heights);
    container->xCoordinates = container->yCoordinates = container->widths = container->heights = NULL;
    container->faceCount = 0;
}

void deleteFaceRectanglesContainer(FaceRectanglesContainer *container) {
    if (container != NULL) {
        clearFaceRectangles(container);
        free(container);
    }
}

FacesPointsAndRectanglesContainer *CreateFacesPointsAndRectanglesContainer(void) {
    return calloc(1, sizeof(FacesPointsAndRectanglesContainer));
}

static void clearFacesPointsAndRectangles(FacesPointsAndRectanglesContainer *container) {
    if (container->pointsContainers != NULL) {
        for (int i = 0; i < container->faceCount; i++) {
            free(container->pointsContainers[i].xCoordinates);
            free(container->pointsContainers[i].yCoordinates);
        }
        free(container->pointsContainers);
    }
    free(container->faceRectangles);
    container->pointsContainers = NULL;
    container->faceRectangles = NULL;
    container->faceCount = 0;
}

void DeleteFacesPointsAndRectanglesContainer(FacesPointsAndRectanglesContainer *container) {
    if (container != NULL) {
        clearFacesPointsAndRectangles(container);
        free(container);
    }
}

int64_t getFaceAnalyser(const char *dir, int useGpu) {
    (void) dir;
    FaceAnalyser *analyser = calloc(1, sizeof(FaceAnalyser));
    analyser->useGpu = useGpu;
    return (int64_t) (intptr_t) analyser;
}

int releaseFaceAnalyser(int64_t analyserHandle) {
    free((FaceAnalyser *) (intptr_t) analyserHandle);
    return 0;
}

static int clamp(int value, int low, int high) {
    return value < low ? low : (value > high ? high : value);
}

/*
 * Finds the dark regions inside the area [left, right) x [top, bottom) of the bitmap. Returns the
 * number of faces and hands back a malloc'ed array of their rectangles in *faces.
 */
static int findFaces(const unsigned char *bitmap, int width, int left, int top, int right, int bottom,
                     FaceRectangle **faces) {
    int areaWidth = right - left;
    int areaHeight = bottom - top;
    int count = 0;
    *faces = NULL;
    if (areaWidth <= 0 || areaHeight <= 0) {
        return 0;
    }
    unsigned char *seen = calloc((size_t) areaWidth * areaHeight, 1);
    int *stack = malloc(sizeof(int) * (size_t) areaWidth * areaHeight);
    int capacity = 0;
    for (int y = 0; y < areaHeight; y++) {
        for (int x = 0; x < areaWidth; x++) {
            int start = y * areaWidth + x;
            if (seen[start] || bitmap[(top + y) * width + left + x] >= DARK_BELOW) {
                continue;
            }
            int minX = x, maxX = x, minY = y, maxY = y;
            int depth = 0;
            seen[start] = 1;
            stack[depth++] = start;
            while (depth > 0) {
                int index = stack[--depth];
                int px = index % areaWidth;
                int py = index / areaWidth;
                minX = px < minX ? px : minX;
                maxX = px > maxX ? px : maxX;
                minY = py < minY ? py : minY;
                maxY = py > maxY ? py : maxY;
                int neighbours[4][2] = {{px - 1, py}, {px + 1, py}, {px, py - 1}, {px, py + 1}};
                for (int n = 0; n < 4; n++) {
                    int nx = neighbours[n][0];
                    int ny = neighbours[n][1];
                    if (nx < 0 || ny < 0 || nx >= areaWidth || ny >= areaHeight) {
                        continue;
                    }
                    int next = ny * areaWidth + nx;
                    if (!seen[next] && bitmap[(top + ny) * width + left + nx] < DARK_BELOW) {
                        seen[next] = 1;
                        stack[depth++] = next;
                    }
                }
            }
            if (maxX - minX + 1 >= MIN_FACE_SIDE && maxY - minY + 1 >= MIN_FACE_SIDE) {
                if (count == capacity) {
                    capacity = capacity == 0 ? 4 : capacity * 2;
                    *faces = realloc(*faces, sizeof(FaceRectangle) * capacity);
                }
                FaceRectangle face = {left + minX, top + minY, maxX - minX + 1, maxY - minY + 1};
                (*faces)[count++] = face;
            }
        }
    }
    free(stack);
    free(seen);
    return count;
}

int detectFacesPar(int64_t analyserHandle, const unsigned char *nativeBitmap, int width, int height,
                   FaceRectanglesContainer *faceRectangles, int neighboursCount, int scaleDownIfNeeded,
                   float minWindowScale, float maxWindowScale, float step, int threadCount) {
    (void) analyserHandle;
    (void) neighboursCount;
    (void) scaleDownIfNeeded;
    (void) minWindowScale;
    (void) maxWindowScale;
    (void) step;
    (void) threadCount;
    FaceRectangle *faces;
    int count = findFaces(nativeBitmap, width, 0, 0, width, height, &faces);
    clearFaceRectangles(faceRectangles);
    faceRectangles->xCoordinates = malloc(sizeof(int) * (count + 1));
    faceRectangles->yCoordinates = malloc(sizeof(int) * (count + 1));
    faceRectangles->widths = malloc(sizeof(int) * (count + 1));
    faceRectangles->heights = malloc(sizeof(int) * (count + 1));
    for (int i = 0; i < count; i++) {
        faceRectangles->xCoordinates[i] = faces[i].x;
        faceRectangles->yCoordinates[i] = faces[i].y;
        faceRectangles->widths[i] = faces[i].width;
        faceRectangles->heights[i] = faces[i].height;
    }
    faceRectangles->faceCount = count;
    free(faces);
    return count;
}

int detectAndLocalizeFacesPointsInRect(int64_t analyserHandle, const unsigned char *nativeBitmap, int width, int height,
                                       FacesPointsAndRectanglesContainer *container,
                                       int x, int y, int rectangleWidth, int rectangleHeight, int threadCount) {
    (void) analyserHandle;
    (void) threadCount;
    FaceRectangle *faces;
    int count = findFaces(nativeBitmap, width, clamp(x, 0, width), clamp(y, 0, height),
                          clamp(x + rectangleWidth, 0, width), clamp(y + rectangleHeight, 0, height), &faces);
    clearFacesPointsAndRectangles(container);
    container->faceRectangles = faces;
    container->faceCount = count;
    return count;
}

float localizeFacesPointsR(int64_t analyserHandle, const unsigned char *nativeBitmap, int width, int height,
                           int x, int y, int rectangleWidth, int rectangleHeight,
                           FacePointsContainer *faceRegion, int threadCount) {
    (void) analyserHandle;
    (void) nativeBitmap;
    (void) width;
    (void) height;
    (void) threadCount;
    free(faceRegion->xCoordinates);
    free(faceRegion->yCoordinates);
    faceRegion->count = 4;
    faceRegion->xCoordinates = malloc(sizeof(int) * 4);
    faceRegion->yCoordinates = malloc(sizeof(int) * 4);
    int xs[4] = {x, x + rectangleWidth, x + rectangleWidth, x};
    int ys[4] = {y, y, y + rectangleHeight, y + rectangleHeight};
    for (int i = 0; i < 4; i++) {
        faceRegion->xCoordinates[i] = xs[i];
        faceRegion->yCoordinates[i] = ys[i];
    }
    faceRegion->fitScore = 1;
    return 1.0f;
}

void getDescriptor(int64_t analyserHandle, const unsigned char *nativeBitmap, int width, int height,
                   FacePointsContainer *container, FaceDescriptor *descriptor) {
    (void) analyserHandle;
    int left = width, top = height, right = 0, bottom = 0;
    for (int i = 0; i < container->count; i++) {
        left = container->xCoordinates[i] < left ? container->xCoordinates[i] : left;
        right = container->xCoordinates[i] > right ? container->xCoordinates[i] : right;
        top = container->yCoordinates[i] < top ? container->yCoordinates[i] : top;
        bottom = container->yCoordinates[i] > bottom ? container->yCoordinates[i] : bottom;
    }
    left = clamp(left, 0, width);
    right = clamp(right, 0, width);
    top = clamp(top, 0, height);
    bottom = clamp(bottom, 0, height);

    free(descriptor->descriptor);
    descriptor->size = GRID * GRID;
    descriptor->descriptor = malloc(sizeof(float) * GRID * GRID);
    float lowest = 1.0f, highest = 0.0f;
    for (int row = 0; row < GRID; row++) {
        for (int column = 0; column < GRID; column++) {
            int cellLeft = left + (right - left) * column / GRID;
            int cellRight = left + (right - left) * (column + 1) / GRID;
            int cellTop = top + (bottom - top) * row / GRID;
            int cellBottom = top + (bottom - top) * (row + 1) / GRID;
            long sum = 0;
            long pixels = 0;
            for (int py = cellTop; py < cellBottom; py++) {
                for (int px = cellLeft; px < cellRight; px++) {
                    sum += nativeBitmap[py * width + px];
                    pixels++;
                }
            }
            float mean = pixels > 0 ? (float) sum / (255.0f * pixels) : 0.0f;
            descriptor->descriptor[row * GRID + column] = mean;
            lowest = mean < lowest ? mean : lowest;
            highest = mean > highest ? mean : highest;
        }
    }
    descriptor->quality = highest - lowest;
}

float compareDescriptors(int64_t analyserHandle, const float *descriptor1, const float *descriptor2, int size) {
    (void) analyserHandle;
    double sum = 0;
    for (int i = 0; i < size; i++) {
        double difference = descriptor1[i] - descriptor2[i];
        sum += difference * difference;
    }
    return (float) (1.0 / (1.0 + sqrt(sum)));
}
