package uk.ac.calvidor.cs.img.oil.data;

/**
 * The class of everything (owl:Thing); owl:Nothing is Not(Top).
 */
public class Top extends ClassExpression {
}
