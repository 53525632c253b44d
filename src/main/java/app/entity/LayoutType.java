package app.entity;

/**
 * The kinds of grid collage layouts: flat grids, and grids whose cells are tilted.
 */
public enum LayoutType {
    TWO_D, THREE_D
}
