// Stand-in for the MVP helper's state strategy: decides what the command queue keeps of a command
// about to go to the views.
package com.a.a.b.a;

import com.a.a.g;

import java.util.List;

public interface c {

    <V extends g> void a(List<com.a.a.b.b<V>> queue, com.a.a.b.b<V> command);
}
