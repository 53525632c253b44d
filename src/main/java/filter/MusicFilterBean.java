package filter;

/**
 * A music filter of the camera. ActivityFuCamera keeps no such filter yet (onMusicFilterSelected is
 * empty), so it carries no data.
 */
public class MusicFilterBean {
}
