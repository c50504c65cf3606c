// Stand-in for the MVP helper's view marker: every view that a presenter drives implements it.
package com.a.a;

public interface g {
}
