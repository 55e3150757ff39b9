package unnamed;

/**
 * DensityUtil2 under the name some screens call it by.
 */
public class DensityUtil extends DensityUtil2 {
}
