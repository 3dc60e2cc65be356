/* Stand-in for the Branch deep-linking SDK, which can't be had here: an error from starting a session. */
package io.branch.referral;

public class BranchError {
    public final String message;

    public BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    @Override
    public String toString() {
        return this.message;
    }
}
