package unnamed;

/**
 * The screen adaptation of ViewUtils3 under the name some screens call it by.
 */
public class ViewAdjustUtils extends ViewUtils3 {
}
