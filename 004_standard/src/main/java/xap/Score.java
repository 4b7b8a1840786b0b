package xap;

import java.io.Serializable;

/**
 * A game's score. Tables of scores are serialized, so every score is Serializable.
 */
public interface Score extends Serializable {
}
