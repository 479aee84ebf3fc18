/*
 * Mutable pair of two nullable values of one type, with value-based equality and hashing over both
 * slots.
 */
package ui.text;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Pair2<T> {

	@Nullable
	public T first;

	@Nullable
	public T second;

	// Equality is checked against this class.
	public final boolean equals(Object other) {
		if (!(other instanceof Pair2)) {
			return false;
		} else {
			Pair2<?> p = (Pair2<?>) other;
			Object otherFirst = p.first;
			Object otherSecond = p.second;
			// Each slot matches when both are null, both hold the same reference, or equals()
			// reports them equal.
			return (otherFirst == this.first || otherFirst != null && otherFirst.equals(this.first)) && (otherSecond == this.second || otherSecond != null && otherSecond.equals(this.second));
		}
	}

	@NonNull
	@Override
	public final String toString() {
		return "Pair{" + this.first + " " + this.second + "}";
	}

	public final int hashCode() {
		int first = this.first == null ? 0 : this.first.hashCode();
		int second = this.second == null ? 0 : this.second.hashCode();
		// XOR ignores order: (a, b) and (b, a) collide, and any pair whose two slots are equal
		// hashes to 0.
		return first ^ second;
	}
}
