/*
 * Contract for reading a file path into a two-entry latitude, longitude array.
 */
package app.location;

interface LocationParser {
    double[] parseLocation(String path);
}
