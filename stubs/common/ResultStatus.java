package common;

// Stands in for the play-services result status.
public enum ResultStatus {
    SUCCESS
}
