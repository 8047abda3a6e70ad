/*
 * Maps a KClass to the Java class of its boxed form, for example Int::class gives
 * java.lang.Integer rather than the primitive int; other classes come back unchanged.
 */
package reflect

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

public val <T : Any> KClass<T>.javaClass: Class<T> get() {
    // Throws ClassCastException for any KClass not backed by a Java class.
    val jClass = (this as ClassBasedDeclarationContainer).jClass
    @Suppress("UNCHECKED_CAST")
    return (if (!jClass.isPrimitive) jClass else when (jClass.name) {
        "boolean" -> Boolean::class.javaObjectType
        "char" -> Char::class.javaObjectType
        "byte" -> Byte::class.javaObjectType
        "short" -> Short::class.javaObjectType
        "int" -> Int::class.javaObjectType
        "float" -> Float::class.javaObjectType
        "long" -> Long::class.javaObjectType
        "double" -> Double::class.javaObjectType
        else -> jClass
    }) as Class<T>
}
