// Stand-in for the MVP helper's presenter type: LOCAL, a presenter owned by one activity.
package com.a.a.a;

public enum b {
    LOCAL
}
