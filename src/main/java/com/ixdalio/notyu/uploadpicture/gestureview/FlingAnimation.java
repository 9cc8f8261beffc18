package com.ixdalio.notyu.uploadpicture.gestureview;

/**
 * Animates a fling event.
 */
public class FlingAnimation implements Animation {

	private FlingAnimationListener listener;
	private float velocityX;
	private float velocityY;
	private float factor = 0.95f;
	private float threshold = 10.0f;

	@Override
	public boolean update(GestureImageView view, long deltaMs) {

		// Calculate X/Y deltas
		float secondsDelta = deltaMs / 1000f;
		// Displacement for this frame, e.g. 1000 px/s over 16 ms gives 16 px.
		float xDelta = secondsDelta * velocityX;
		float yDelta = secondsDelta * velocityY;

		// Update velocity
		velocityX *= factor;
		// Decay is per call, not per second, so the slowdown rate depends on the frame rate: 1000
		// becomes 950, then 902.5.
		velocityY *= factor;

		// Deaccelerators velocity until it comes to a stop
		boolean active = Math.abs(velocityX) > threshold || Math.abs(velocityY) > threshold;

		// Notify listener
		if (listener != null) {
			// The fling ends once both axes drop to 10 or below. The final move is still sent
			// before onComplete.
			listener.onMove(xDelta, yDelta);
			if (!active) {
				listener.onComplete();
			}
		}

		return active;
	}

	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}

	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}

	public void setFactor(float factor) {
		this.factor = factor;
	}

	public void setListener(FlingAnimationListener listener) {
		this.listener = listener;
	}
}
