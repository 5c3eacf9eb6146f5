#!/usr/bin/env bash
# Builds the mod and the stand-ins, then starts the stand-in host with the mod; host commands come on standard input.
set -e
cd "$(dirname "$0")"
mvn -q -B -Dstyle.color=never compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >&2
exec java -cp "target/classes:$(cat target/classpath.txt)" net.minecraft.client.main.Main
