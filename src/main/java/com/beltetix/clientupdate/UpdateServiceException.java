/*
 * A checked exception that carries either a status code or a wrapped cause. Wrapping a cause sets
 * the status to STATUS_UNKNOWN. getMessage includes the cause's simple class name and message, so
 * an IOException with message "timeout" yields " >>>>>(IOException)<<<<< timeout".
 */
package com.beltetix.clientupdate;

public class UpdateServiceException extends Exception {

    private int mStatus;
    /**
     * The cause is kept in this field and is not passed to the Exception constructor.
     */
    private Throwable mInnerException;

    public UpdateServiceException(int status) {
        mStatus = status;
        mInnerException = null;
    }

    public UpdateServiceException(Throwable innerException) {
        mInnerException = innerException;
        mStatus = UpdateServiceClient.STATUS_UNKNOWN;
    }

    @Override
    public String getMessage() {
        if (mInnerException == null) {
            return " >>>>>()<<<<< ";
        } else {
            return String.format(" >>>>>(%s)<<<<< %s", mInnerException.getClass()
                    .getSimpleName(), mInnerException.getMessage());
        }
    }

    public int getStatus() {
        return mStatus;
    }
}
