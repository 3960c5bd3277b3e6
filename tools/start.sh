#!/bin/bash
# Starts the app under Robolectric (see src/test/java/start/AppStart.java); pictures of the
# screens go to target/screens where Robolectric's native graphics loads (x86_64).
cd "$(dirname "$0")/.."
mode=LEGACY
[ "$(uname -m)" = x86_64 ] && mode=NATIVE
mvn -B -q -Dstyle.color=never test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.graphicsMode=$mode \
    -Dsurefire.useFile=false | grep -E 'SCREEN|picture:|FAIL|Exception'
