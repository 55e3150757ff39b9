package unnamed;

/**
 * Posted when the user has saved the labels of the home page.
 */
public class CustomLabelChangedEvent {
}
