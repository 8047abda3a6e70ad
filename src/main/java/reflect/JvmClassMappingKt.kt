package reflect

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

/**
 * Maps a primitive class to its boxed wrapper, so int gives java.lang.Integer. Non-primitive
 * classes and any unlisted primitive are returned unchanged.
 */
public val <T : Any> KClass<T>.javaClass: Class<T> get() {
    val jClass = (this as ClassBasedDeclarationContainer).jClass
    @Suppress("UNCHECKED_CAST")
    return (if (!jClass.isPrimitive) jClass else when (jClass.name) {
        "boolean" -> java.lang.Boolean::class.java
        "char" -> java.lang.Character::class.java
        "byte" -> java.lang.Byte::class.java
        "short" -> java.lang.Short::class.java
        "int" -> java.lang.Integer::class.java
        "float" -> java.lang.Float::class.java
        "long" -> java.lang.Long::class.java
        "double" -> java.lang.Double::class.java
        else -> jClass
    }) as Class<T>
}
