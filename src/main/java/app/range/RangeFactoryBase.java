package app.range;

/**
 * Base of the range factories; it holds no state of its own.
 */
abstract class RangeFactoryBase {
}
