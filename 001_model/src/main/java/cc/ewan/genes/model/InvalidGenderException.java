/*
 * Unchecked exception for a gender that is not the one required, naming both.
 */
package cc.ewan.genes.model;

public class InvalidGenderException extends RuntimeException {
    public InvalidGenderException(String expected, String actual) {
        super("Invalid gender: expected " + expected + ", found " + actual);
    }
}
