#!/usr/bin/env bash
# Builds the game and opens it in MicroEmulator's window (360 x 640), with the ad stand-in on
# port 8765. Keys: F1 / F2 soft keys, Enter fire, arrows, digits; the mouse is the touch screen.
set -e
cd "$(dirname "$0")"
mvn -q -B package -DskipTests
mvn -q -B dependency:build-classpath -DincludeScope=provided -Dmdep.outputFile=target/classpath.txt
java stubs/adserver/AdServer.java 8765 &
ads=$!
trap 'kill $ads 2>/dev/null' EXIT
for i in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/8765) 2>/dev/null && break; sleep 0.2; done
java -cp "$(cat target/classpath.txt):target/cricket.jar" org.microemu.app.Main \
  --resizableDevice 360 640 --appclassloader system --propertiesjad target/cricket.jad \
  unnamed.CricketMidlet
