/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package cn.zaldalio.lhoba;

public final class Placeholder {
}
