package uk.ac.calvidor.cs.img.oil.data;

/**
 * A class expression: a ClassName, Top, a Datatype, And, Or, Not, OneOf or a Restriction.
 */
public abstract class ClassExpression {
}
