package smoothBox;

/** How an image is sampled: by the nearest pixel, or by the mean of a kernel around it. */
public enum SamplingMode {
	DEFAULT, NEAREST
}
