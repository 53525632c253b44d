/*
 * Holds the settings and position shared between PhotoPlayer, its engine and their worker threads.
 * Every accessor is synchronized on the instance, so each single read or write is atomic and
 * visible across threads. A read followed by a write is not atomic as a pair.
 */
package photo.player;

import com.prisario.gallery.entity.ImageEntity;

public class PlaybackState {
    /**
     * Never set in the constructor, so it starts at 0 and getVolume and getBalance return 0 until
     * setMasterGain is called; for example, volume 1.0 × 0 = 0.
     */
    private float masterGain;
    private Effect effect;
    private float balance;
    private float speed;
    private int seekPosition;
    private float volume;
    private boolean hasChanged = false;
    private ImageEntity image;
    private int position;

    public PlaybackState() {
        // -1 marks no pending seek; PhotoPlayer only treats values above 0 as pending.
        this.seekPosition = -1;
        this.volume = 1.0f;
        this.balance = 1.0F;
        this.effect = EffectFactory.getDefault();
        this.position = 0;
        this.speed = -1.0f;
    }

    public synchronized Effect getEffect() {
        return this.effect;
    }

    public synchronized float getVolume() {
        return this.volume * this.masterGain;
    }

    public synchronized ImageEntity getImage() {
        return this.image;
    }

    public synchronized int getPosition() {
        return this.position;
    }

    public synchronized float getBalance() {
        return this.balance * this.masterGain;
    }

    public synchronized int getSeekPosition() {
        return this.seekPosition;
    }

    public synchronized float getSpeed() {
        return this.speed;
    }

    public synchronized void setEffect(Effect effect) {
        this.effect = effect;
    }

    public synchronized void setImage(ImageEntity imageItem) {
        this.image = imageItem;
    }

    public synchronized void setPosition(int position) {
        this.position = position;
    }

    public synchronized void setSeekPosition(int seekPosition) {
        this.seekPosition = seekPosition;
    }

    public synchronized void setSpeed(float speed) {
        this.speed = speed;
    }

    public synchronized void setMasterGain(float masterGain) {
        this.masterGain = masterGain;
    }
}
